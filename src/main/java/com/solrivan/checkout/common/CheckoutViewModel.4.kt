package com.solrivan.checkout.common

import androidx.lifecycle.viewModelScope
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiEffect
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.SetCartTip
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.util.GooglePayHelper
import com.solrivan.navigation.Navigator
import com.solrivan.services.store.shoppingcart.model.CartTip
import com.solrivan.services.store.shoppingcart.onSuccess
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.GooglePayUiState
import com.diamondedge.logging.KmLog
import com.diamondedge.logging.logging
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import kotlinx.coroutines.launch

class CheckoutViewModel(
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val setCartTip: SetCartTip,
    private val dispatchers: CoroutineDispatchers,
) : BaseViewModel<CheckoutUiState, CheckoutEvent, CheckoutUiEffect>(), Navigator {
    var paymentsClient: PaymentsClient? = null

    // tip section
    private suspend fun sendTip(customAmount: Double? = null, percentage: Int? = null) {
        setState { copy(isLoading = true) }
        // A custom amount wins over a percentage; with neither, no tip is sent, but loading is
        // still toggled.
        val tip = when {
            customAmount != null -> CartTip.Custom(customAmount)
            percentage != null -> CartTip.Percentage(percentage)
            else -> null
        }
        tip?.let {
            setCartTip.executeSync(it)
                .onSuccess { saveHasSelectedTip() }
                .checkErrors()
        }
        setState { copy(isLoading = false) }
    }

    fun onCustomTipEntered(amount: Double) {
        viewModelScope.launch {
            sendTip(customAmount = amount)
            // Runs after sendTip returns, whether or not the tip call succeeded.
            navigateUp()
        }
    }
    // end tip section

    private fun collectLoyaltyAccount() =
        viewModelScope.launch {
            observeLoyaltyAccountState.accountFlow.collect(LoyaltyAccountCollector(this@CheckoutViewModel))
        }

    fun resetGooglePay() {
        viewModelScope.launch(dispatchers.computation) {
            setGooglePayState(GooglePayUiState.GooglePayNotStarted)
        }
    }

    fun handleGooglePaySuccess(paymentData: PaymentData) {
        setPaymentData(paymentData)
    }

    fun requestGooglePay() {
        viewModelScope.launch(dispatchers.computation) {
            // Strips every non-digit, so "$12.34" becomes 1234 and "$1,050.00" becomes 105000. A
            // total with no digits makes toLong() throw.
            val cartTotal = state.value.cartPrices.total.replace("[^0-9]".toRegex(), "").toLong()

            // With no paymentsClient there is no task, and nothing happens after the total is
            // parsed.
            getLoadPaymentDataTask(cartTotal)?.addOnCompleteListener {
                // Only a ResolvableApiException is acted on here; a null exception or any other
                // exception gets no handling in this listener.
                it.exception.let { exception ->
                    when (exception) {
                        is ResolvableApiException -> {
                            // The listener runs outside any coroutine, so a new coroutine is
                            // launched to call the suspending resolution.
                            viewModelScope.launch { requestGooglePayResolution(exception, this@CheckoutViewModel) }
                        }
                    }
                }
            }
        }
    }

    private fun getLoadPaymentDataTask(cartTotal: Long): Task<PaymentData>? {
        val request =
            PaymentDataRequest.fromJson(
                GooglePayHelper
                    .getPaymentDataRequest(
                        state.value.googlePayGateway,
                        state.value.googlePayMerchantId,
                        cartTotal,
                    ).toString(),
            )
        return paymentsClient?.loadPaymentData(request)
    }

    private fun setPaymentData(paymentData: PaymentData) {
        val mobilePayment = GooglePayHelper.extractMobilePayment(paymentData)
        val state =
            mobilePayment?.let { GooglePayUiState.GooglePayPaymentCompleted(it) } ?: run {
                GooglePayUiState.GooglePayError(8)
            }
        logger.d { "pay state = $state" }

        // The update is launched rather than applied in place, so placeOrder() below can start
        // before the new state is set.
        setGooglePayState(state)
        // An order is placed only when a mobile payment was extracted; otherwise only the error
        // state is set.
        if (state is GooglePayUiState.GooglePayPaymentCompleted) {
            logger.d { "mobilePayment = a${state.mobilePayment}" }
            logger.d { "place order started" }
            placeOrder()
        }
    }

    fun setGooglePayState(googlePayUiState: GooglePayUiState) {
        viewModelScope.launch(dispatchers.computation) {
            setState { copy(googlePayUiState = googlePayUiState) }
        }
    }

    fun decidePOSProviderForGooglePay(): GooglePayPOSProvider {
        val spreedlyIds = listOf(626, 1434)
        val freedomPayIds = listOf(795)
        // Spreedly ids are checked first, so a scheme list holding both kinds picks SPREEDLY.
        if (state.value.billingSchemesResponse.billingSchemes.any { it.id in spreedlyIds }) {
            return GooglePayPOSProvider.SPREEDLY
        } else if (state.value.billingSchemesResponse.billingSchemes.any { it.id in freedomPayIds }) {
            return GooglePayPOSProvider.FREEDOM_PAY
        } else{
            return GooglePayPOSProvider.NONE
        }
    }

    enum class GooglePayPOSProvider {
        FREEDOM_PAY,
        SPREEDLY,
        NONE
    }

    companion object {
        private val logger: KmLog = logging()
    }

}
