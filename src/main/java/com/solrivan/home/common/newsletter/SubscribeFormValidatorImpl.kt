/*
 * Cleans and validates each input as it is edited and publishes everything through one StateFlow.
 * onFieldValueChanged sends a field to its own cleaner and checker, which builds a new field state
 * and passes it to updateFields. updateFields then recomputes overall validity and the
 * first-character flag. updateSubscriptionState changes only the submission stage.
 */
package com.solrivan.home.common.newsletter

import android.content.res.Resources
import android.util.Patterns
import com.solrivan.strings.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SubscribeFormValidatorImpl(
    private val resources: Resources
) : SubscribeFormValidator {

    /**
     * Single mutable holder; consumers only get the read-only view from state.
     */
    private val _state = MutableStateFlow(SubscribeFormState())
    override val state: StateFlow<SubscribeFormState>
        get() = _state.asStateFlow()

    override fun updateSubscriptionState(subscriptionState: NewsletterSubscriptionState) {
        // Copies the current snapshot, so field values and validity survive a stage change.
        _state.value = state.value.copy(subscriptionState = subscriptionState)
    }

    override fun onFieldValueChanged(field: SubscribeFormField, value: String) {
        when (field) {
            SubscribeFormField.FIRST_NAME -> updateFirstName(value)
            SubscribeFormField.LAST_NAME -> updateLastName(value)
            SubscribeFormField.EMAIL_ADDRESS -> updateEmailAddress(value)
            SubscribeFormField.ZIP_CODE -> updateZipCode(value)
        }
    }

    /**
     * Strips line breaks so pasted multi-line text stays on one line.
     */
    private val newlineRegex: Regex by lazy { Regex("\n") }
    /**
     * Matches any non-digit; used to reduce the ZIP input to digits.
     */
    private val nonNumeralRegex: Regex by lazy { "[^0-9]".toRegex() }
    private fun updateFirstName(value: String) {
        val nameValue = value.replace(newlineRegex, "")
        val valid = nameValue.isNotBlank()
        // A valid field still gets a one-element list holding an empty string, so errors is never
        // an empty list.
        updateFields { oldFields ->
            oldFields.copy(firstName = SubscribeFormFieldState(nameValue, valid, listOf(if (valid) "" else resources.getString(R.string.error_name))))
        }
    }

    private fun updateLastName(value: String) {
        val nameValue = value.replace(newlineRegex, "")
        val valid = nameValue.isNotBlank()
        updateFields { oldFields ->
            oldFields.copy(lastName = SubscribeFormFieldState(nameValue, valid, listOf(if (valid) "" else resources.getString(R.string.error_lastname))))
        }
    }

    private fun updateEmailAddress(value: String) {
        // Also trims surrounding whitespace, so a trailing space doesn't fail the pattern match.
        val nameValue = value.replace(newlineRegex, "").trim()
        val valid = Patterns.EMAIL_ADDRESS.matcher(nameValue).matches()
        updateFields { oldFields ->
            oldFields.copy(emailAddress = SubscribeFormFieldState(nameValue, valid, listOf(if (valid) "" else resources.getString(R.string.error_email))))
        }
    }

    private fun updateZipCode(value: String) {
        // Keeps digits, then caps at five: "12-3456" becomes "12345", while "12a3" becomes "123"
        // and fails the length check.
        val nameValue = value.replace(nonNumeralRegex, "").take(5)
        val valid = nameValue.length == 5
        updateFields { oldFields ->
            oldFields.copy(zipCode = SubscribeFormFieldState(nameValue, valid, listOf(if (valid) "" else resources.getString(R.string.error_zip_code))))
        }
    }


    /**
     * Writes fields, validity and the first-character flag in one assignment, so collectors never
     * see them out of step.
     */
    private fun updateFields(reducer: (SubscribeFormFields) -> SubscribeFormFields) {
        val currentState = state.value
        val newFields = reducer(currentState.fields)
        _state.value = currentState.copy(
            fields = newFields,
            valid = newFields.getAllValid(),
            startingFilling = newFields.getCheckStartingFilling()
        )
    }

    /**
     * The form counts as valid only when all four fields are valid.
     */
    private fun SubscribeFormFields.getAllValid(): Boolean = (
            firstName.valid &&
                    lastName.valid &&
                    emailAddress.valid &&
                    zipCode.valid)

    // True only when exactly one character has been entered across all fields
    private fun SubscribeFormFields.getCheckStartingFilling(): Boolean =
        firstName.value.length + lastName.value.length + emailAddress.value.length + zipCode.value.length == 1
}
