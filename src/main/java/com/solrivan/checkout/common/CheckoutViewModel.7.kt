package com.solrivan.checkout.common

import androidx.lifecycle.viewModelScope
import com.solrivan.checkout.common.form.contact.ContactFormState
import com.solrivan.checkout.common.form.payment.PaymentFormState
import com.solrivan.checkout.common.form.payment.PaymentFormValidator
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiEffect
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.ApptentiveEvent
import com.solrivan.domain.entities.cart.CartFormattedPrices
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.domain.entities.cart.OrderConfirmationDetail
import com.solrivan.domain.interactor.SmsSignUp
import com.solrivan.domain.manager.ApptentiveManager
import com.solrivan.domain.observer.ObserveEarnWellContent
import com.solrivan.domain.observer.cart.ObserveOrderConfirmation
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.navigation.Navigator
import com.solrivan.services.entities.getProdCheckoutPromoCode
import com.solrivan.services.model.cart.BillingSchemesResponse
import com.solrivan.services.model.order.PromoCode
import com.solrivan.services.store.giftcard.GiftCardStore
import com.solrivan.services.store.giftcard.model.ApplyGiftCardParams
import com.solrivan.ui.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@HiltViewModel
class CheckoutViewModel @Inject constructor(
    private val apptentiveManager: ApptentiveManager,
    private val observeOrderConfirmation: ObserveOrderConfirmation,
    private val smsSignUp: SmsSignUp,
    private val dispatchers: CoroutineDispatchers,
    private val paymentFormValidator: PaymentFormValidator,
    private val analytics: AnalyticsRepository,
    private val giftCardStore: GiftCardStore,
    private val observeEarnWellContent: ObserveEarnWellContent,
    ) : BaseViewModel<CheckoutUiState, CheckoutEvent, CheckoutUiEffect>(), Navigator by Navigator() {

    private fun logSubmittedCartCollector(
        cartPrices: CartFormattedPrices,
        promoCode: PromoCode,
        affiliation: String,
        carItems: List<CartItemDetails>,
        paymentType: String
    ): FlowCollector<OrderConfirmationDetail> {
        return FlowCollector<OrderConfirmationDetail> {
            // Only the first cart item is logged, and an empty cart logs null details.
            val carDetails = carItems.firstOrNull()
            analytics.logSubmittedCart(
                it,
                cartPrices,
                promoCode,
                affiliation,
                carDetails,
                paymentType
            )
        }
    }

    private fun analyticsLogErrorsForm() {
        if (state.value.contactFormState.errorsMsg.isNotEmpty()) analytics.logFormError(
            label = "Contact Form",
            errorMsg = state.value.contactFormState.errorsMsg,
            pageName = null
        )
        if (state.value.paymentFormState.errorsMsg.isNotEmpty()) analytics.logFormError(
            label = "Payment Form",
            errorMsg = state.value.paymentFormState.errorsMsg,
            pageName = null
        )
        // Vehicle errors are logged only for curbside orders, so a hidden form's leftover errors
        // are not reported.
        if (state.value.isCurbside && state.value.vehicleFormState.errorsMsg.isNotEmpty()) analytics.logFormError(
            label = "Vehicle Form",
            errorMsg = state.value.vehicleFormState.errorsMsg,
            pageName = null
        )
        // Likewise, delivery errors count only for delivery orders.
        if (state.value.isDelivery && state.value.deliveryFormState.errorsMsg.isNotEmpty()) analytics.logFormError(
            label = "Delivery Form",
            errorMsg = state.value.deliveryFormState.errorsMsg,
            pageName = null
        )
    }

    internal fun viewedCheckout() {
        apptentiveManager.engage(ApptentiveEvent.ViewedCheckout())
    }

    internal suspend fun checkSmsSignUp(
        contact: ContactFormState,
        payment: PaymentFormState,
    ) {
        // Sign-up runs only when the SMS box is checked, and the caller suspends until it
        // finishes.
        if (contact.fields.smsCheckbox.checked) {
            contact.fields.run {
                smsSignUp.executeSync(
                    SmsSignUp.Params(
                        firstName.value,
                        lastName.value,
                        emailAddress.value,
                        payment.fields.zipCode.value.toIntOrNull() ?: 0,
                        contact.fields.phoneNumber.value,
                        getProdCheckoutPromoCode()
                    )
                )
            }
        }
    }

    internal fun logSubmittedCart(
        carItems: List<CartItemDetails>,
        cartPrices: CartFormattedPrices,
        promoCode: PromoCode,
        affiliation: String,
        paymentType: String,
    ) {
        viewModelScope.launch(dispatchers.io) {
            // Every confirmation the flow emits is logged, for as long as viewModelScope lives,
            // not just the first one.
            observeOrderConfirmation().collect(
                logSubmittedCartCollector(
                    cartPrices,
                    promoCode,
                    affiliation,
                    carItems,
                    paymentType
                )
            )
        }
    }

    private fun collectEarnWellContent() {
        viewModelScope.launch(dispatchers.computation) {
            // Re-runs whenever the earn-well content or the login flag changes.
            observeEarnWellContent(Unit).flow.combine(state.map { it.isLoggedIn ?: false }) { flow, b ->
                flow to b
            }.collectLatest { (earnWellData, _) ->
                ContentStore.updateEarnWell(mapEarnWellContent(earnWellData))
            }
        }
    }

    private fun collectGiftCardState() = viewModelScope.launch(dispatchers.computation) {
        giftCardStore.giftCardDisplayState.collect(
            giftCardStateCollector()
        )
    }

    private fun setGiftCardCoversTotal() = viewModelScope.launch(dispatchers.computation) {
        // Nothing is emitted until both flows have a value. distinctUntilChanged stops other state
        // changes from re-running this when the cart prices stay the same.
        giftCardStore.giftCardDisplayState.combine(
            state.map { it.cartPrices }.distinctUntilChanged()
        ) { cardState, stateAmounts -> cardState to stateAmounts }.collect(
            setGiftCardCoversTotalCollector()
        )
    }

    ///region User commands

    fun applyGiftCard(
        cardNumber: String? = null, pin: String? = null,
        billingSchemesResponse: BillingSchemesResponse? = null
    ) {
        // An empty cart gives an empty basket id rather than failing here.
        val oloBasketId = state.value.cartItems.firstOrNull()?.oloBasketId ?: ""
        // An explicitly passed response takes precedence over the one held in state.
        val billingSchemes = billingSchemesResponse?.billingSchemes ?: state.value.billingSchemesResponse.billingSchemes
        // If no billing scheme has type "giftcard", the safe call leaves the id null before
        // toString runs.
        val billingSchemeId = billingSchemes.find{
            it.type == "giftcard"
        }?.id.toString()

        viewModelScope.launch(dispatchers.io) {
            giftCardStore.applyGiftCard(
                params = ApplyGiftCardParams(
                    cardNumber = cardNumber ?: state.value.paymentFormState.fields.giftCard.value,
                    pin = pin ?: state.value.paymentFormState.fields.giftCardPin.value,
                    oloBasketId,
                    billingSchemeId
                )
            )
        }
    }

    internal fun removeGiftCard() {
        viewModelScope.launch(dispatchers.io) {
            // The store is cleared first, and the payment form's gift card fields are cleared
            // afterwards in the same coroutine.
            giftCardStore.applyGiftCard(null)
            paymentFormValidator.onClearGiftCard()
        }
    }
}
