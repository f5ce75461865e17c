/*
 * Holds one input's text, validity flag, optional scroll position and error message.
 */
package com.solrivan.checkout.common.form.delivery

data class DeliveryFormFieldState(
    val value: String = "",
    val valid: Boolean = false,
    val scrollPosition: Int? = null,
    val errorMsg: String = "",
)
