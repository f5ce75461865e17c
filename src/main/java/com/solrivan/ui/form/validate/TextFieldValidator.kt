package com.solrivan.ui.form.validate

import com.solrivan.ui.form.state.FormFieldState

/**
 * Validates the input of a text field.
 */
fun interface TextFieldValidator {

    /**
     * Validate a [TextFieldValidator] value and its [inputValue]
     * returning a new state of [FormFieldState.Text] that
     * should replace the current [FormFieldState.Text]
     */
    fun validate(state: FormFieldState.Text, inputValue: String?): FormFieldState.Text


}
