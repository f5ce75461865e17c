package com.solrivan.checkout.common.form.vehicle

import androidx.compose.ui.focus.FocusRequester

/**
 * Holds one field's value, validity, optional scroll offset, error text and the focus requester
 * its text field attaches to.
 */
data class VehicleFormFieldState(
    val value: String = "",
    val valid: Boolean = false,
    val scrollPosition: Int? = null,
    val errorMsg: String = "",
    val focusRequester: FocusRequester = FocusRequester(),
)
