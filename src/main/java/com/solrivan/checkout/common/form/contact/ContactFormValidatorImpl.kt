/*
 * Holds the contact form in a MutableStateFlow and exposes it read-only. Each UI event goes
 * through a when on the field to a private updater, which either formats and validates text or
 * stores only a scroll position or checkbox flag. Every updater writes through updateFields, which
 * recomputes the error count, combined message, starting flag and first focus target from the new
 * fields. onCheckBlanks replays the current values through the same updaters so that fields the
 * user never touched also get validated.
 */
package com.solrivan.checkout.common.form.contact

import android.content.res.Resources
import android.util.Patterns
import androidx.compose.ui.focus.FocusRequester
import com.solrivan.strings.R
import com.solrivan.ui.form.state.FormFieldState
import com.solrivan.ui.form.validate.UsPhoneValidator
import com.solrivan.ui.util.notToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ContactFormValidatorImpl constructor(
    private val resources: Resources,
) : ContactFormValidator {

    /**
     * Only updateFields assigns this, so the derived values never fall out of step with the
     * fields.
     */
    private val _state = MutableStateFlow(ContactFormState())
    override val state: StateFlow<ContactFormState>
        get() = _state.asStateFlow()

    /**
     * Compiled on first use and reused after that.
     */
    private val newlineRegex by lazy { "\n".toRegex() }
    private val nonNumeralRegex by lazy { "\\D".toRegex() }
    /**
     * Matches from the first position after which the rest of the line holds no [A-z .-]
     * character, so replacing it drops a disallowed tail; "Ann42" becomes "Ann".
     */
    private val nonLettersNorNameCharactersRegex by lazy {
        "(?!.*?[A-z .-]).*".toRegex()
    }

    /**
     * Expression-bodied when with no else, so a new field entry must get a branch here before this
     * compiles.
     */
    override fun onFieldValueChanged(field: ContactFormField, value: String) =
        when (field) {
            ContactFormField.FIRST_NAME -> updateFirstName(value)
            ContactFormField.LAST_NAME -> updateLastName(value)
            ContactFormField.EMAIL_ADDRESS -> updateEmailAddress(value)
            ContactFormField.PHONE_NUMBER -> updatePhoneNumber(value)
        }

    override fun onFieldCheckedChanged(field: ContactFormCheckedField, value: Boolean) =
        when (field) {
            ContactFormCheckedField.SMS_CHECKBOX -> updateSmsCheckbox(value)
        }

    /**
     * Changes only the stored position; value, validity and message stay as they were, though
     * updateFields still recomputes the aggregates.
     */
    override fun onFieldScrollPositionChanged(field: ContactFormField, value: Int) =
        when (field) {
            ContactFormField.FIRST_NAME -> updateFirstNamePosition(value)
            ContactFormField.LAST_NAME -> updateLastNamePosition(value)
            ContactFormField.EMAIL_ADDRESS -> updateEmailPosition(value)
            ContactFormField.PHONE_NUMBER -> updatePhonePosition(value)
        }

    /**
     * Values are read once up front, and each one is passed back through its own updater, so an
     * empty field becomes invalid with its error text. The state is emitted four times, in the
     * order first name, last name, email, phone.
     */
    override fun onCheckBlanks() {
        val fields = state.value.fields
        listOf(
            fields.firstName.value to ContactFormField.FIRST_NAME,
            fields.lastName.value to ContactFormField.LAST_NAME,
            fields.emailAddress.value to ContactFormField.EMAIL_ADDRESS,
            fields.phoneNumber.value to ContactFormField.PHONE_NUMBER,
        ).forEach { (value: String, field: ContactFormField) ->
            onFieldValueChanged(field, value)
        }
    }

    private fun updateFirstName(value: String) {
        // Strips the tail, then cuts to 20 characters; a name reduced to blank, such as "42", is
        // invalid.
        val formattedValue = nonLettersNorNameCharactersRegex.replace(value, "").take(20)
        // Builds a fresh field state and carries over only the old scroll position.
        updateFields { fields ->
            fields.copy(
                firstName = ContactFormFieldState(
                    value = formattedValue,
                    valid = formattedValue.isNotBlank(),
                    scrollPosition = fields.firstName.scrollPosition,
                    errorMsg = if (formattedValue.isNotBlank()) "" else resources.getString(R.string.error_name)
                ),
            )
        }
    }

    private fun updateLastName(value: String) {
        // Follows the same rules as the first name but uses its own error string.
        val formattedValue = nonLettersNorNameCharactersRegex.replace(value, "").take(20)
        updateFields { fields ->
            fields.copy(
                lastName = ContactFormFieldState(value = formattedValue,
                    valid = formattedValue.isNotBlank(),
                    scrollPosition = fields.lastName.scrollPosition,
                    errorMsg = if (formattedValue.isNotBlank()) "" else resources.getString(R.string.error_lastname)
                ),
            )
        }
    }

    private fun updateEmailAddress(value: String) {
        val formattedValue = value.replace(newlineRegex, "").trim().take(40)
        updateFields { fields ->
            val valid = Patterns.EMAIL_ADDRESS.matcher(formattedValue).matches()
            fields.copy(
                emailAddress = ContactFormFieldState(
                    value = formattedValue,
                    valid = valid,
                    scrollPosition = fields.emailAddress.scrollPosition,
                    errorMsg = if (valid) "" else resources.getString(R.string.error_email)
                ),
            )
        }
    }

    private fun updatePhoneNumber(value: String) {
        // UsPhoneValidator will check against US phone fields
        val validator = UsPhoneValidator()
        // A new validator runs against an empty Text state on every call. Its textValue becomes
        // the stored value, with null stored as "".
        val fieldValue = validator.validate(FormFieldState.Text(), value)

        updateFields { fields ->
            fields.copy(
                phoneNumber = ContactFormFieldState(
                    value = fieldValue.textValue ?: "",
                    errorMsg = if (fieldValue.valid) "" else resources.getString(R.string.error_phone_number),
                    valid = fieldValue.valid,
                    scrollPosition = fields.phoneNumber.scrollPosition
                ),
            )
        }
    }

    /**
     * Replaces the checkbox state outright; it carries no validity, so the error aggregates don't
     * change.
     */
    private fun updateSmsCheckbox(value: Boolean) {
        updateFields { fields ->
            fields.copy(
                smsCheckbox = ContactFormCheckedFieldState(value),
            )
        }
    }

    /**
     * This updater and the three below copy the existing field and change only scrollPosition.
     */
    private fun updateFirstNamePosition(value: Int) {
        updateFields { fields ->
            fields.copy(
                firstName = fields.firstName.copy(
                    scrollPosition = value,
                ),
            )
        }
    }

    private fun updateLastNamePosition(value: Int) {
        updateFields { fields ->
            fields.copy(
                lastName = fields.lastName.copy(
                    scrollPosition = value,
                ),
            )
        }
    }

    private fun updateEmailPosition(value: Int) {
        updateFields { fields ->
            fields.copy(
                emailAddress = fields.emailAddress.copy(
                    scrollPosition = value,
                ),
            )
        }
    }

    private fun updatePhonePosition(value: Int) {
        updateFields { fields ->
            fields.copy(
                phoneNumber = fields.phoneNumber.copy(
                    scrollPosition = value,
                ),
            )
        }
    }

    /**
     * Reads the current state, applies the reducer to its fields, then writes one new state whose
     * aggregates are all computed from the reduced fields.
     */
    private fun updateFields(reducer: (ContactFormFields) -> ContactFormFields) {
        val state = _state.value
        val fields = reducer(state.fields)

        _state.value = state.copy(
            fields = fields,
            errors = getAllErrors(fields),
            startingFillingForm = getCheckStartingFilling(fields),
            errorsMsg = getAllErrorsMsg(fields),
            firstFocusRequester = getFirstFocusRequester(fields)
        )
    }

    private fun getAllValid(fields: ContactFormFields) =
        fields.firstName.valid &&
                fields.lastName.valid &&
                fields.emailAddress.valid &&
                fields.phoneNumber.valid

    /**
     * Adds notToInt of each text field's valid flag; the SMS checkbox plays no part.
     */
    private fun getAllErrors(fields: ContactFormFields) =
        fields.firstName.valid.notToInt() +
                fields.lastName.valid.notToInt() +
                fields.emailAddress.valid.notToInt() +
                fields.phoneNumber.valid.notToInt()

    /**
     * Walks the fields in on-screen order and returns the focusRequester of the first invalid
     * field that has one. An invalid field with a null requester is skipped, and the result is
     * null when every field is valid.
     */
    private fun getFirstFocusRequester(fields: ContactFormFields): FocusRequester? {
        return listOf(fields.firstName, fields.lastName, fields.emailAddress, fields.phoneNumber)
            .map { field -> if (!field.valid) field else null }
            .firstNotNullOfOrNull { it?.focusRequester }
    }

    /**
     * True only when all four values together hold exactly one character, as right after the first
     * keystroke; "J" gives true and "Jo" gives false.
     */
    private fun getCheckStartingFilling(fields: ContactFormFields) =
        fields.firstName.value.length +
                fields.lastName.value.length +
                fields.emailAddress.value.length +
                fields.phoneNumber.value.length == 1

    /**
     * Valid fields contribute "", so only the outer spaces are trimmed and inner double spaces
     * remain; with only the last name invalid the result is that one message.
     */
    private fun getAllErrorsMsg(fields: ContactFormFields) =
        (fields.firstName.errorMsg + " "
                + fields.lastName.errorMsg + " "
                + fields.emailAddress.errorMsg + " "
                + fields.phoneNumber.errorMsg).trim()
}
