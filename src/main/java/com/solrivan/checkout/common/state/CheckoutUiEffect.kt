/*
 * One-shot effects that the checkout view model sends to its screen.
 */
package com.solrivan.checkout.common.state

import androidx.activity.result.IntentSenderRequest
import com.solrivan.ui.UiEffect

/**
 * One-off effects of the checkout screen.
 */
sealed interface CheckoutUiEffect : UiEffect {
    /**
     * Message text to show for a failed service call.
     */
    data class ShowServiceError(val message: String) : CheckoutUiEffect

    /**
     * requestGooglePayResolution fills this from the exception's resolution for the screen to
     * launch.
     */
    data class LaunchGooglePay(val intentSenderRequest: IntentSenderRequest) : CheckoutUiEffect
}
