/*
 * Groups the per-field states of the tip form, which here is only the custom tip.
 */
package com.solrivan.checkout.common.form.tip

data class TipFormFields(val customTip: TipFormFieldState = TipFormFieldState())
