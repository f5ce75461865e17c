/*
 * Keeps the waitlist form state in one MutableStateFlow and rewrites a single field on each edit.
 * onFieldValueChanged sends each field to a cleaner that strips or truncates the input and sets a
 * validity flag. Every path, including the newsletter toggle, ends in updateFields. updateFields
 * merges the form fields into the current state and recomputes startingFillingForm. Callers see
 * only the read-only state view.
 */
package com.solrivan.waitlist.common.state

import android.util.Patterns
import com.solrivan.ui.form.state.FormFieldState
import com.solrivan.ui.form.validate.UsPhoneValidator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class WaitlistFormValidatorImpl : WaitlistFormValidator {

    private val _state: MutableStateFlow<WaitlistUiState> = MutableStateFlow(WaitlistUiState())
    /**
     * asStateFlow hands out a read-only view, so only this class can write the form state.
     */
    override val state: StateFlow<WaitlistUiState> get() = _state.asStateFlow()

    private val newlineRegex by lazy { Regex("\n") }
    private val nonNumeralRegex by lazy { Regex("[^0-9]") }
    /**
     * This matches digits, so the name cleaners strip numerals while keeping letters, spaces and
     * punctuation.
     */
    private val nonAlphaRegex by lazy { Regex("[0-9]") }

    override fun onFieldValueChanged(field: WaitlistField, value: String) {
        when (field) {
            WaitlistField.CONTACT_FIRST_NAME -> updateFirstName(value)
            WaitlistField.CONTACT_LAST_NAME -> updateLastName(value)
            WaitlistField.CONTACT_PHONE -> updatePhone(value)
            WaitlistField.NEWSLETTER_EMAIL -> updateEmailAddress(value)
            WaitlistField.NEWSLETTER_ZIPCODE -> updateZipCode(value)
        }
    }

    override fun onNewsletterToggled(value: Boolean) {
        updateFields { it.copy(newsletterOptIn = value) }
    }

    private fun updateFirstName(value: String) {
        // Newlines and digits are removed before truncation, so the 20-character cap counts only
        // the characters that are kept; for example "Jo3\nAnn" becomes "JoAnn".
        val cleaned =
            value
                .replace(newlineRegex, "")
                .replace(nonAlphaRegex, "")
                .take(20)

        // Blank or whitespace-only text, such as three spaces, is invalid.
        val newFieldState =
            WaitlistInputFieldState(
                value = cleaned,
                valid = cleaned.isNotBlank()
            )
        updateFields {
            it.copy(firstName = newFieldState)
        }
    }

    /**
     * Same cleaning, 20-character cap and blank check as the first name.
     */
    private fun updateLastName(value: String) {
        val cleaned =
            value
                .replace(newlineRegex, "")
                .replace(nonAlphaRegex, "")
                .take(20)

        val newFieldState =
            WaitlistInputFieldState(
                value = cleaned,
                valid = cleaned.isNotBlank()
            )
        updateFields {
            it.copy(lastName = newFieldState)
        }
    }

    private fun updateEmailAddress(value: String) {
        val cleaned =
            value
                .replace(newlineRegex, "")
                .trim()

        // Validity comes from the platform email pattern applied to the trimmed text, so
        // surrounding spaces alone do not make it fail.
        val newFieldState =
            WaitlistInputFieldState(
                value = cleaned,
                valid = Patterns.EMAIL_ADDRESS
                    .matcher(cleaned)
                    .matches()
            )
        updateFields {
            it.copy(email = newFieldState)
        }
    }

    private fun updateZipCode(value: String) {
        // Only digits are kept, capped at five: "12-3456" becomes "12345" and is valid, while
        // "123" is invalid.
        val cleaned =
            value
                .replace(nonNumeralRegex, "")
                .take(5)

        val newFieldState =
            WaitlistInputFieldState(
                value = cleaned,
                valid = cleaned.length == 5
            )

        updateFields {
            it.copy(zipCode = newFieldState)
        }
    }

    private fun updatePhone(value: String) {
        // A fresh validator and an empty previous state are created on each call, so the result
        // depends only on the current value.
        val validator = UsPhoneValidator()

        val previousFieldState = FormFieldState.Text()

        val newFieldState = validator.validate(previousFieldState, value)

        // A null textValue is stored as an empty string.
        val newUiState =
            WaitlistInputFieldState(
                value = newFieldState.textValue ?: "",
                valid = newFieldState.valid
            )

        updateFields {
            it.copy(mobilePhoneNumber = newUiState)
        }
    }

    /**
     * Only the six form fields are copied from the reducer's result onto the current state. Any
     * other change the reducer makes is dropped.
     */
    private fun updateFields(reducer: (WaitlistUiState) -> WaitlistUiState) {
        val oldState = state.value

        val newState = reducer(oldState)

        // startingFillingForm is recomputed on every update. Typing the first letter sets it true,
        // and a second letter or clearing that letter sets it false. The newsletter toggle does
        // not count toward the total.
        _state.value =
            oldState.copy(
                firstName = newState.firstName,
                lastName = newState.lastName,
                mobilePhoneNumber = newState.mobilePhoneNumber,
                newsletterOptIn = newState.newsletterOptIn,
                email = newState.email,
                zipCode = newState.zipCode,
                startingFillingForm = getCheckStartingFilling(newState)
            )
    }

    // True when exactly one character has been entered across all fields.
    private fun getCheckStartingFilling(joinState: WaitlistUiState) =
        (joinState.firstName.value.length + joinState.lastName.value.length +
                joinState.email.value.length + joinState.zipCode.value.length +
                joinState.mobilePhoneNumber.value.length) == 1
}
