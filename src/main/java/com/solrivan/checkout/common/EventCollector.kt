/*
 * Routes each CheckoutEvent the checkout screen emits into the CheckoutViewModel. Navigation,
 * promo code, gift card, Google Pay, delivery and order events call view model methods, and field
 * edits and scroll positions go to the matching form validator on the view model. A few toggles
 * rewrite UI state directly through setState. The collector keeps no state of its own; the screen
 * redraws from whatever each handler changes, as CheckoutPaymentCard does when it reads
 * googlePayIsSelected.
 */
package com.solrivan.checkout.common

import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.rewards.destination.PegsRewardsInfoDestination
import com.solrivan.termsandconditions.destination.TermsAndConditionsDestination
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each event the checkout screen sends to the view model member or form validator that
 * handles it.
 */
internal class EventCollector(
    private val viewModel: CheckoutViewModel
) : FlowCollector<CheckoutEvent> {
    /**
     * Flow collection calls emit one event at a time, so a handler that suspends holds back the
     * next event until it returns.
     */
    override suspend fun emit(value: CheckoutEvent) {
        when (value) {
            CheckoutEvent.PegsInfoView -> viewModel.navigate(PegsRewardsInfoDestination.route())
            CheckoutEvent.GoToTerms -> viewModel.navigate(TermsAndConditionsDestination.route())
            CheckoutEvent.ViewedCheckout -> viewModel.viewedCheckout()
            CheckoutEvent.ApplyPromoCode -> viewModel.applyPromoCode()
            CheckoutEvent.DeletePromoCode -> viewModel.deletePromoCode()
            CheckoutEvent.ApplyGiftCard -> viewModel.applyGiftCard()
            CheckoutEvent.RemoveGiftCard -> viewModel.removeGiftCard()
            // The cart list toggle flips expandedCartList through copy, so false becomes true,
            // with no view model method in between.
            CheckoutEvent.ToggleCartList -> viewModel.setState { copy(expandedCartList = !expandedCartList) }
            // These two toggles go to paymentFormValidator. The payment card then shows the promo
            // input and the gift card inputs from showPromoCode and useGiftCard in
            // paymentFormState.
            CheckoutEvent.ToggleShowPromoCode -> viewModel.paymentFormValidator.onToggleShowPromoCode()
            CheckoutEvent.ToggleUseGiftCard -> viewModel.paymentFormValidator.onToggleUseGiftCard()
            is CheckoutEvent.ContactFormFieldChange -> viewModel.contactFormValidator.onFieldValueChanged(value.field, value.value)
            is CheckoutEvent.ContactFormCheckedFieldChange -> viewModel.contactFormValidator.onFieldCheckedChanged(value.field, value.value)
            is CheckoutEvent.ContactScrollPositionChange -> viewModel.contactFormValidator.onFieldScrollPositionChanged(value.field, value.value)
            is CheckoutEvent.DeliveryFormFieldChange -> viewModel.deliveryFormValidator.onFieldValueChanged(value.field, value.value)
            is CheckoutEvent.DeliveryScrollPositionChange -> viewModel.deliveryFormValidator.onFieldScrollPositionChanged(value.field, value.value)
            is CheckoutEvent.PaymentFormFieldChange -> viewModel.paymentFormValidator.onFieldValueChanged(value.field, value.value)
            is CheckoutEvent.PaymentScrollPositionChange -> viewModel.paymentFormValidator.onFieldScrollPositionChanged(value.field, value.value)
            is CheckoutEvent.VehicleFormFieldChange -> viewModel.vehicleFormValidator.onFieldValueChanged(value.field, value.value)
            is CheckoutEvent.VehicleScrollPositionChange -> viewModel.vehicleFormValidator.onFieldScrollPositionChanged(value.field, value.value)
            is CheckoutEvent.CustomTipChange -> viewModel.customTipFormValidator.onFieldValueChanged(
                com.solrivan.checkout.common.form.tip.TipFormField.CUSTOM_TIP, value.value
            )
            CheckoutEvent.GooglePayPressed -> viewModel.requestGooglePay()
            // Tile selection only sets googlePayIsSelected. The payment card hides the credit card
            // section while it is true.
            CheckoutEvent.GooglePayTileSelected -> viewModel.setState { copy(googlePayIsSelected = true) }
            CheckoutEvent.CreditCardTileSelected -> viewModel.setState { copy(googlePayIsSelected = false) }
            // ChangeDelivery only marks the delivery as invalidated; validation itself runs on
            // ValidateDelivery.
            CheckoutEvent.ChangeDelivery -> viewModel.setHasInvalidatedDelivery(true)
            CheckoutEvent.ValidateDelivery -> viewModel.validateDelivery()
            is CheckoutEvent.OnTipSelected -> viewModel.onTipSelected(value.detail)
            is CheckoutEvent.OnCustomTipEntered -> viewModel.onCustomTipEntered(value.amount)
            CheckoutEvent.PlaceOrder -> viewModel.placeOrder()
        }
    }
}
