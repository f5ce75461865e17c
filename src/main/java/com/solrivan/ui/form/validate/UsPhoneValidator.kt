package com.solrivan.ui.form.validate

import com.solrivan.strings.R
import com.solrivan.ui.form.state.FormFieldState

class UsPhoneValidator : TextFieldValidator {

    private val leadingOne by lazy { """^1""".toRegex() }
    private val nonNumeralRegex by lazy { """\D""".toRegex() }

    /**
     * Processes a provided [inputValue] and determines
     * if it's a valid US phone number
     *
     * @param state [FormFieldState.Text]
     * @param inputValue [String]
     * @return [FormFieldState.Text]
     */
    override fun validate(state: FormFieldState.Text, inputValue: String?): FormFieldState.Text {
        // The ^1 match only sees the raw first character, so it runs before non-digits are
        // stripped. Example: "1 (555) 123-4567" becomes "5551234567". Extra digits are cut at ten.
        val newValue = inputValue
            ?.replace(leadingOne, "")
            ?.replace(nonNumeralRegex, "")
            ?.take(VALID_LENGTH)
        // Because of take(), this is true exactly when at least ten digits remained.
        val isValid = newValue?.length == VALID_LENGTH
        return state.copy(
            textValue = newValue,
            valid = isValid,
            errorRes = if (!isValid && newValue != null) R.string.error_phone_number else null,
            errorParams = emptyList()
        )
    }

    companion object {
        const val VALID_LENGTH = 10
    }
}
