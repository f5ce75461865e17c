/*
 * Describes form fields as plain data: a field id, a string-resource name, a required flag and a
 * last-field flag. There are text, birthday and checkbox variants. Only the birthday variant
 * builds its own state object.
 */
package com.solrivan.ui.form

import com.solrivan.ui.form.delegate.createBirthdayState
import com.solrivan.ui.form.state.FormFieldState

interface FormFieldConfig {
    val fieldId: String
    val nameRes: Int
    val isRequired: Boolean
    val isLast: Boolean

    /**
     * Only the text variant carries an extra property. All variants default to required and not
     * last.
     */
    data class Text(
        override val fieldId: String,
        override val nameRes: Int,
        val textType: TextFormFieldType,
        override val isRequired: Boolean = true,
        override val isLast: Boolean = false
    ) : FormFieldConfig

    data class Birthday(
        override val fieldId: String,
        override val nameRes: Int,
        override val isRequired: Boolean = true,
        override val isLast: Boolean = false
    ) : FormFieldConfig {
        fun createPreviewState(): FormFieldState.Birthday = createBirthdayState(this)
    }

    data class Checkbox(
        override val fieldId: String,
        override val nameRes: Int,
        override val isRequired: Boolean = true,
        override val isLast: Boolean = false
    ) : FormFieldConfig
}
