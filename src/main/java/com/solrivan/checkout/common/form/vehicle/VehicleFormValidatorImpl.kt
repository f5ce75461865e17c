/*
 * Keeps the vehicle form in a MutableStateFlow and rebuilds it on each edit. Text edits go to a
 * per-field updater that strips disallowed characters, caps length at 20, and sets validity and an
 * error message; scroll edits only replace the position. Both paths pass through updateFields,
 * which recomputes the summary values from the new fields before publishing.
 */
package com.solrivan.checkout.common.form.vehicle

import android.content.res.Resources

import androidx.compose.ui.focus.FocusRequester

import com.solrivan.strings.R

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class VehicleFormValidatorImpl(
    private val resources: Resources
) : VehicleFormValidator {

    /**
     * Only updateFields assigns this, so the summary values are always recomputed together with
     * the fields.
     */
    private val _state: MutableStateFlow<VehicleFormState> = MutableStateFlow(VehicleFormState())

    /**
     * Used for color: anything outside ASCII letters is removed, so "Dark Blue 2" becomes
     * "DarkBlue".
     */
    private val nonLettersRegex by lazy {
        """[^A-Za-z]""".toRegex()
    }

    /**
     * Used for make and type: \W removes everything except letters, digits and underscore, so
     * "Mercedes-Benz 300" becomes "MercedesBenz300".
     */
    private val nonNumeralNorLettersRegex by lazy {
        """\W""".toRegex()
    }

    override val state: StateFlow<VehicleFormState>
        get() = _state.asStateFlow()

    override fun onFieldValueChanged(field: VehicleFormField, value: String) {
        when (field) {
            VehicleFormField.MAKE -> updateMake(value)
            VehicleFormField.TYPE -> updateType(value)
            VehicleFormField.COLOR -> updateColor(value)
        }
    }

    override fun onFieldScrollPositionChanged(field: VehicleFormField, value: Int) {
        when (field) {
            VehicleFormField.MAKE -> updateMakePosition(value)
            VehicleFormField.TYPE -> updateTypePosition(value)
            VehicleFormField.COLOR -> updateColorPosition(value)
        }
    }

    /**
     * Pushes each stored value back through its updater so untouched empty fields get their error
     * message; each of the three calls publishes its own state, in make, type, color order.
     */
    override fun onCheckBlanks() {
        val fields = state.value.fields
        listOf(
            fields.make.value to VehicleFormField.MAKE,
            fields.type.value to VehicleFormField.TYPE,
            fields.color.value to VehicleFormField.COLOR,
        ).forEach {
            onFieldValueChanged(it.second, it.first)
        }
    }

    private fun updateMake(value: String) {
        // Cleaning happens before the 20-character cut, so the limit counts kept characters; with
        // whitespace already gone, isNotBlank below means something remains.
        val sanitizedValue = value
            .replace(nonNumeralNorLettersRegex, "")
            .take(20)
        updateFields { fields ->
            val errorMsg = if(sanitizedValue.isNotBlank()) "" else resources.getString(R.string.error_make)
            // A fresh field state is built, keeping only the previous scroll position; an empty
            // result is invalid and gets the make error text from resources.
            fields.copy(
                make = VehicleFormFieldState(
                    value = sanitizedValue,
                    valid = sanitizedValue.isNotBlank(),
                    scrollPosition = fields.make.scrollPosition,
                    errorMsg = errorMsg
                )
            )
        }
    }

    private fun updateType(value: String) {
        val sanitizedValue = value
            .replace(nonNumeralNorLettersRegex, "")
            .take(20)
        updateFields { fields ->
            val errorMsg = if(sanitizedValue.isNotBlank()) "" else resources.getString(R.string.error_type)
            fields.copy(
                type = VehicleFormFieldState(
                    value = sanitizedValue,
                    valid = sanitizedValue.isNotBlank(),
                    scrollPosition = fields.type.scrollPosition,
                    errorMsg = errorMsg
                )
            )
        }
    }

    private fun updateColor(value: String) {
        // Same flow as make and type, but with the letters-only pattern, so digits in a color are
        // dropped.
        val sanitizedValue = value
            .replace(nonLettersRegex, "")
            .take(20)
        updateFields { fields ->
            val errorMsg = if(sanitizedValue.isNotBlank()) "" else resources.getString(R.string.error_color)
            fields.copy(
                color = VehicleFormFieldState(
                    value = sanitizedValue,
                    valid = sanitizedValue.isNotBlank(),
                    scrollPosition = fields.color.scrollPosition,
                    errorMsg = errorMsg
                )
            )
        }
    }

    /**
     * Copies the existing field state so value, validity and message stay as they are, yet
     * updateFields still recomputes the summary.
     */
    private fun updateMakePosition(value: Int) {
        updateFields { fields ->
            fields.copy(
                make = fields.make.copy(
                    scrollPosition = value
                )
            )
        }
    }

    private fun updateTypePosition(value: Int) {
        updateFields { fields ->
            fields.copy(
                type = fields.type.copy(
                    scrollPosition = value
                )
            )
        }
    }

    private fun updateColorPosition(value: Int) {
        updateFields { fields ->
            fields.copy(
                color = fields.color.copy(
                    scrollPosition = value
                )
            )
        }

    }

    /**
     * Reads the current state, applies the reducer, then derives every summary value from the
     * reduced fields, so all four helpers see the new fields rather than the old ones.
     */
    private fun updateFields(reducer: (VehicleFormFields) -> VehicleFormFields) {
        val currentState = state.value
        val updatedFields = reducer(currentState.fields)
        val allErrors = getAllErrors(updatedFields)
        val firstFocusRequester = getFirstFocusRequester(updatedFields)
        val CheckStartingFilling = getCheckStartingFilling(updatedFields)
        val errorsMsg = getAllErrorsMsg(updatedFields)
        _state.value = currentState.copy(
            fields = updatedFields,
            errors = allErrors,
            startingFillingForm = CheckStartingFilling,
            errorsMsg = errorsMsg,
            firstFocusRequester = firstFocusRequester
        )
    }

    /**
     * Counts invalid fields: with make valid and type and color invalid this is 0 + 1 + 1 = 2.
     */
    private fun getAllErrors(
        allErrors: VehicleFormFields
    ) = allErrors.make.valid.toNotInt() +
            allErrors.type.valid.toNotInt() +
            allErrors.color.valid.toNotInt()

    private fun getFirstFocusRequester(
        firstFocusRequester: VehicleFormFields
    ): FocusRequester? {
        // Walks make, type, color in order and returns the requester of the first invalid field
        // that has one; null-requester fields are skipped, and null results when none qualifies.
        return with(firstFocusRequester) {
            listOf(make, type, color)
                .map { fieldState -> fieldState.takeIf { !it.valid } }
                .firstNotNullOfOrNull { it?.focusRequester }
        }
    }

    // True when exactly one character has been entered across all fields
    private fun getCheckStartingFilling(
        checkStartingFilling: VehicleFormFields
    ) = (
            checkStartingFilling.make.value.length +
                    checkStartingFilling.type.value.length +
                    checkStartingFilling.color.value.length) == 1

    /**
     * Joins the three messages with single spaces and trims the ends; valid fields contribute
     * empty text, so a valid middle field leaves two spaces between the others.
     */
    private fun getAllErrorsMsg(
        allErrorsMsg: VehicleFormFields
    ) = (allErrorsMsg.make.errorMsg +
            " " + allErrorsMsg.type.errorMsg +
            " " + allErrorsMsg.color.errorMsg).trim()
}
