package com.solrivan.checkout.common

import com.solrivan.checkout.common.form.contact.ContactFormState
import com.solrivan.checkout.common.form.delivery.DeliveryFormState
import com.solrivan.checkout.common.form.tip.CustomTipFormState
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.services.model.cart.BillingSchemesResponse
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.location.Location
import com.solrivan.services.store.giftcard.model.GiftCardDisplayState
import com.solrivan.services.model.order.DeliveryAddress
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.ui.util.pickupTimeMode
import java.time.LocalDateTime
import kotlinx.coroutines.flow.FlowCollector

// The state handlers the checkout view model's collectors hand each new value to.

internal fun CheckoutViewModel.handleCartSummary(summary: CartSummary) {
    setState {
        copy(
            orderMode = summary.orderMode,
            isCurbside = summary.orderMode == OrderMode.CURBSIDE,
            isDelivery = summary.orderMode == OrderMode.DELIVERY,
            itemCount = summary.itemCount,
            pickupTimeMode = summary.pickupTimeMode(),
            pickupTime = summary.timeWantedIso?.let(LocalDateTime::parse),
        )
    }
}

internal fun CheckoutViewModel.handleCartLocation(location: Location?) {
    setState {
        copy(
            storeLocationName = location?.detail?.name.orEmpty(),
            storeLocationAddress = location?.contact?.let { "${it.address1} ${it.city}, ${it.state} ${it.zip}" }.orEmpty(),
        )
    }
}

internal fun CheckoutViewModel.handleBillingSchemes(billingSchemes: BillingSchemesResponse) {
    setState { copy(billingSchemesResponse = billingSchemes) }
}

/**
 * The delivery is valid once the cart holds an address and the user has not changed the delivery
 * details since.
 */
internal fun CheckoutViewModel.handleDeliveryForm(
    formState: DeliveryFormState,
    address: DeliveryAddress?,
    hasInvalidated: Boolean,
) {
    if (formState.startingFillingForm) {
        analytics.logFormStart("Delivery Form", null)
    }
    setState {
        copy(
            deliveryFormState = formState,
            deliveryAddress = address,
            isDeliveryValid = address != null && !hasInvalidated,
        )
    }
}

internal fun CheckoutViewModel.handleContactForm(formState: ContactFormState) {
    if (formState.startingFillingForm) {
        analytics.logFormStart("Contact Form", null)
    }
    setState { copy(contactFormState = formState) }
}

internal fun CheckoutViewModel.handleCustomTipForm(formState: CustomTipFormState) {
    setState { copy(customTipFormState = formState) }
}

internal class AvailableRewardsCollector(
    private val viewModel: CheckoutViewModel
) : FlowCollector<List<CustomerRewardData>> {
    override suspend fun emit(value: List<CustomerRewardData>) {
        viewModel.setState { copy(availableRewards = value) }
    }
}

internal class CartItemsCollector(
    private val viewModel: CheckoutViewModel
) : FlowCollector<List<CartItem>> {
    override suspend fun emit(value: List<CartItem>) {
        viewModel.setState { copy(cartItems = value.map { CartItemDetails.from(it) }) }
    }
}

/**
 * Once Google Pay is enabled and the store's billing schemes hold a Google Pay provider, the
 * Google Pay config is loaded once, which then checks whether the device can pay.
 */
internal class GooglePayStateCollector(
    private val viewModel: CheckoutViewModel
) : FlowCollector<CheckoutUiState> {
    override suspend fun emit(value: CheckoutUiState) {
        val inBillingSchemes = value.googlePayIsEnabled &&
            viewModel.decidePOSProviderForGooglePay() != CheckoutViewModel.GooglePayPOSProvider.NONE
        if (inBillingSchemes && !value.googlePayIsInBillingSchemes) {
            viewModel.setState { copy(googlePayIsInBillingSchemes = true) }
            viewModel.updateGooglePayConfig()
        }
    }
}

/**
 * Keeps the gift card state and the payment form's gift card flags in step with the store.
 */
internal fun CheckoutViewModel.giftCardStateCollector(): FlowCollector<GiftCardDisplayState> =
    FlowCollector { giftCardState ->
        setState { copy(giftCardDisplayState = giftCardState) }
        val applied = giftCardState is GiftCardDisplayState.Applied
        // The form recounts its errors when the flag changes.
        if (paymentFormValidator.state.value.giftCardApplied != applied) paymentFormValidator.onSetGiftCardApplied(applied)
    }

/**
 * An applied card covers the order when its value reaches the total before the gift card.
 */
internal fun CheckoutViewModel.setGiftCardCoversTotalCollector(): FlowCollector<Pair<GiftCardDisplayState, com.solrivan.domain.entities.cart.CartFormattedPrices>> =
    FlowCollector { (giftCardState, prices) ->
        val total = prices.totalBeforeGiftCard.replace("[^0-9.]".toRegex(), "").toDoubleOrNull() ?: 0.0
        val covers = giftCardState is GiftCardDisplayState.Applied &&
            (giftCardState.availableValue >= total || giftCardState.availableValue.withinCent(total))
        setState { copy(giftCardCoversTotal = covers) }
        // The form recounts its errors when the flag changes; a card that covers the total leaves
        // nothing for the credit card to pay.
        if (paymentFormValidator.state.value.giftCardCoversTotal != covers) {
            paymentFormValidator.onToggleUseCreditCard(!covers)
            paymentFormValidator.onSetGiftCardCoversTotal(covers)
        }
    }
