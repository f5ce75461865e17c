/*
 * Takes raw text for each tip field and publishes the resulting form state.
 */
package com.solrivan.checkout.common.form.tip

import kotlinx.coroutines.flow.StateFlow

interface CustomTipFormValidator {
    val state: StateFlow<CustomTipFormState>

    fun onFieldValueChanged(field: TipFormField, value: String)
}
