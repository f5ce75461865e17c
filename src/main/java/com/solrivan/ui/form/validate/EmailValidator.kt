package com.solrivan.ui.form.validate

import android.util.Patterns
import com.solrivan.strings.R
import com.solrivan.ui.form.state.FormFieldState

/**
 * A [TextFieldValidator] used for processing text field inputs
 * and determining whether they are valid or invalid.
 */
class EmailValidator(private val maxLength: Int) : TextFieldValidator {

    private val newlineRegex by lazy { "\n".toRegex() }

    /**
     * Email validation
     * validate() uses the android.util.Patterns Email formatter
     * to validate the email
     *
     * @param state
     * @param inputValue
     * @return [FormFieldState.Text]
     */
    override fun validate(state: FormFieldState.Text, inputValue: String?): FormFieldState.Text {
        // Newlines are removed before trimming, then the value is capped at 40 characters.
        val newValue = inputValue
            ?.replace(newlineRegex, "")
            ?.trim()
            ?.take(40)
        // A null input stays invalid but gets no error message. A blank input becomes "", fails
        // the match and shows the error.
        val isValid = newValue?.let { Patterns.EMAIL_ADDRESS.matcher(it).matches() } == true
        return state.copy(
            textValue = newValue,
            valid = isValid,
            errorRes = if (!isValid && newValue != null) R.string.error_email else null,
            errorParams = emptyList()
        )
    }
}
