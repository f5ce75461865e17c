/*
 * Pairs a field's FormFieldConfig with its FormFieldState in one immutable value.
 */
package com.solrivan.ui.form.state

import com.solrivan.ui.form.FormFieldConfig

data class FormFieldConfigState(
    val config: FormFieldConfig,
    val state: FormFieldState
)
