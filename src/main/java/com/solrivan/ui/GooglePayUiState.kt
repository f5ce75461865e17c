/*
 * Closed set of Google Pay outcomes: available, not started, error with code and optional message,
 * or completed payment.
 */
package com.solrivan.ui

import com.solrivan.services.store.shoppingcart.model.CartMobilePayment

sealed class GooglePayUiState {
    object GooglePayAvailable : GooglePayUiState()
    object GooglePayNotStarted : GooglePayUiState()
    class GooglePayError(val code:Int, val message: String? = null): GooglePayUiState()
    class GooglePayPaymentCompleted(val mobilePayment: CartMobilePayment) : GooglePayUiState()
}
