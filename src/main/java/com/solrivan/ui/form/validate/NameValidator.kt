package com.solrivan.ui.form.validate

import com.solrivan.strings.R
import com.solrivan.ui.form.state.FormFieldState

/**
 * A [TextFieldValidator] implementation that validates whether a name contains only characters that are allowed in
 * a name, aka not numbers and certain symbols. We only want to allow upper or lower case alpha characters,
 * spaces, and the hyphen.
 */
class NameValidator(private val maxLength: Int) : TextFieldValidator {

    private val nonLettersNorNameCharactersRegex by lazy { """[^A-Za-z \-]""".toRegex() }

    /**
     *
     * Processes the provided [inputValue] and determines if it meets our form's validation rules
     * for a name field.
     *
     * @param state (FormFieldState.Text) The state of the field we're validating
     * @param inputValue (String?) The value that should be validated
     * @return (FormFieldState.Text) The state of the field
     */
    override fun validate(state: FormFieldState.Text, inputValue: String?): FormFieldState.Text {
        // The regex matches every character that is not a letter, space or hyphen. So "Ann
        // 42" becomes "Ann ", and the trim runs after the strip to give "Ann".
        val newValue = inputValue
            ?.replace(nonLettersNorNameCharactersRegex, "")
            ?.trim()
            ?.take(maxLength)

        // A value left empty or all spaces is invalid. Null gets no error message, so an untouched
        // field shows nothing.
        val isValid = newValue?.isNotBlank() == true

        return state.copy(
            textValue = newValue,
            valid = isValid,
            errorRes = if (!isValid && newValue != null) R.string.error_name else null,
            errorParams = emptyList()
        )
    }
}
