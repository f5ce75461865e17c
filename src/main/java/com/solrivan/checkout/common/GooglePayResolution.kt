package com.solrivan.checkout.common

import androidx.activity.result.IntentSenderRequest
import com.solrivan.checkout.common.state.CheckoutUiEffect
import com.google.android.gms.common.api.ResolvableApiException

/**
 * Hands the payment sheet that Play services asks to show to the screen, which launches it and
 * passes the payment data back to handleGooglePaySuccess.
 */
internal fun requestGooglePayResolution(exception: ResolvableApiException, viewModel: CheckoutViewModel) {
    viewModel.setEffect {
        CheckoutUiEffect.LaunchGooglePay(IntentSenderRequest.Builder(exception.resolution).build())
    }
}
