/*
 * State of one payment input; it starts empty and invalid, with no error message, and has its own
 * focus requester.
 */
package com.solrivan.checkout.common.form.payment

import androidx.compose.ui.focus.FocusRequester

data class PaymentFormFieldState(
    val value: String = "",
    val valid: Boolean = false,
    val scrollPosition: Int? = null,
    val errorMsg: String = "",
    val focusRequester: FocusRequester = FocusRequester(),
)
