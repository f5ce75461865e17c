/*
 * Immutable snapshot of the custom tip form, wrapping its field states.
 */
package com.solrivan.checkout.common.form.tip

data class CustomTipFormState(
    val fields: TipFormFields = TipFormFields()
)
