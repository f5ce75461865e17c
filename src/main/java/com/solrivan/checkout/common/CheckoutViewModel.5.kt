package com.solrivan.checkout.common

import androidx.lifecycle.viewModelScope
import com.solrivan.checkout.common.form.contact.ContactFormValidator
import com.solrivan.checkout.common.form.delivery.DeliveryFormValidator
import com.solrivan.checkout.common.form.delivery.getCartDelivery
import com.solrivan.checkout.common.form.payment.PaymentFormValidator
import com.solrivan.checkout.common.form.vehicle.VehicleFormValidator
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiEffect
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.AddCartPromoCode
import com.solrivan.domain.interactor.cart.DeleteCartPromoCode
import com.solrivan.domain.interactor.cart.SetDeliveryAddress
import com.solrivan.domain.observer.ObserveGooglePayConfig
import com.solrivan.domain.util.GooglePayHelper
import com.solrivan.navigation.Navigator
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.onFailure
import com.solrivan.services.store.shoppingcart.onSuccess
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.GooglePayUiState
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentsClient
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class CheckoutViewModel(
    private val dispatchers: CoroutineDispatchers,
    private val observeGooglePayConfig: ObserveGooglePayConfig,
    private val setDeliveryAddress: SetDeliveryAddress,
    private val addCartPromoCode: AddCartPromoCode,
    private val deleteCartPromoCode: DeleteCartPromoCode,
    internal val contactFormValidator: ContactFormValidator,
    internal val deliveryFormValidator: DeliveryFormValidator,
    internal val paymentFormValidator: PaymentFormValidator,
    internal val vehicleFormValidator: VehicleFormValidator,
) : BaseViewModel<CheckoutUiState, CheckoutEvent, CheckoutUiEffect>(), Navigator {
    internal var paymentsClient: PaymentsClient? = null

    fun updateGooglePayConfig() {
        viewModelScope.launch(dispatchers.computation) {
            // collectLatest cancels a readiness check still running when a newer config arrives,
            // so only the latest config's result reaches the state.
            observeGooglePayConfig(Unit).flow.collectLatest { fetchCanUseGooglePay() }
        }
    }

    internal suspend fun fetchCanUseGooglePay() {
        // With no client assigned, nothing is checked and the Google Pay state is left unchanged.
        paymentsClient?.let { client ->
            val isReadyToPayJson = GooglePayHelper.isReadyToPayRequest()
            val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())
            val readyToPayTask = client.isReadyToPay(request)
            val googlePayState = try {
                // await suspends until the Play services Task finishes. A false answer is reported
                // as a generic ERROR, while an ApiException keeps its own status code and message.
                if (readyToPayTask.await()) {
                    GooglePayUiState.GooglePayAvailable
                } else {
                    GooglePayUiState.GooglePayError(
                        errorCode = CommonStatusCodes.ERROR
                    )
                }
            } catch (exception: ApiException) {
                GooglePayUiState.GooglePayError(
                    errorCode = exception.statusCode,
                    errorMessage = exception.message
                )
            }
            setGooglePayState(googlePayState)
        }
    }

    private fun checkBlankFields() {
        contactFormValidator.onCheckBlanks()
        // Card fields are only checked for blanks when Google Pay is not the selected payment.
        if (!state.value.googlePayIsSelected) {
            paymentFormValidator.onCheckBlanks()
        }
        deliveryFormValidator.onCheckBlanks()
        vehicleFormValidator.onCheckBlanks()
    }

    internal fun applyPromoCode() {
        viewModelScope.launch(dispatchers.io) {
            setState { copy(promoCodeIsLoading = true) }
            // The code comes from the form field as typed, not from the promo code already
            // applied.
            val promoCode = state.value.paymentFormState.fields.promoCode.value
            addCartPromoCode.executeSync(promoCode).checkErrors()
            setState { copy(promoCodeIsLoading = false) }
        }
    }

    internal fun deletePromoCode() {
        viewModelScope.launch(dispatchers.io) {
            setState { copy(promoCodeIsLoading = true) }
            // Without an applied code, only the loading flag is toggled.
            state.value.promoCode?.code?.let { promoCode ->
                deleteCartPromoCode.executeSync(promoCode).also { it.checkErrors() }
            }
            setState { copy(promoCodeIsLoading = false) }
        }
    }

    /**
     * The Job is returned so a caller can wait for validation to finish before moving on.
     */
    internal fun validateDelivery(): Job = viewModelScope.launch(dispatchers.io) {
        setState { copy(deliveryIsLoading = true) }
        // A null delivery means no address request is made and deliveryAddressIsValid keeps its
        // previous value.
        getCartDelivery(
            deliveryFormState = state.value.deliveryFormState,
            phoneNumber = state.value.contactFormState.fields.phoneNumber.value,
        )?.let { address ->
            setDeliveryAddress.executeSync(
                address,
            ).onSuccess { setState { copy(deliveryAddressIsValid = true) } }
                .onFailure { setState { copy(deliveryAddressIsValid = false) } }
        }
        // Runs whether or not an address was built, so the loading flag is always cleared on
        // normal completion.
        setState { copy(deliveryIsLoading = false) }
    }
}
