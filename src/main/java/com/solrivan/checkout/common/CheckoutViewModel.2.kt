package com.solrivan.checkout.common

import androidx.lifecycle.viewModelScope
import com.solrivan.checkout.common.form.contact.ContactFormValidator
import com.solrivan.checkout.common.form.delivery.DeliveryFormValidator
import com.solrivan.checkout.common.form.tip.CustomTipFormValidator
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiEffect
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveBillingSchemes
import com.solrivan.domain.observer.cart.ObserveCartLocation
import com.solrivan.domain.observer.cart.ObserveCartOrder
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.domain.observer.rewards.ObserveCartRewardPoints
import com.solrivan.navigation.Navigator
import com.solrivan.ui.BaseViewModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Feeds checkout UI state from cart, rewards, billing and form-validator flows. Every collector
 * runs in viewModelScope, so all of them stop when the ViewModel is cleared.
 */
class CheckoutViewModel constructor(
    internal val contactFormValidator: ContactFormValidator,
    internal val customTipFormValidator: CustomTipFormValidator,
    internal val deliveryFormValidator: DeliveryFormValidator,
    private val observeCartSummary: ObserveCartSummary,
    private val observeCartOrder: ObserveCartOrder,
    private val observeCartRewardPoints: ObserveCartRewardPoints,
    private val observeBillingSchemes: ObserveBillingSchemes,
    private val dispatchers: CoroutineDispatchers,
    private val observeCartLocation: ObserveCartLocation,
    private val hasInvalidatedDelivery: StateFlow<Boolean>,
) : BaseViewModel<CheckoutUiState, CheckoutEvent, CheckoutUiEffect>(), Navigator {

    /**
     * Uses collect rather than collectLatest, so each summary is handled to completion, in order,
     * on the io dispatcher.
     */
    private fun collectCartSummary() {
        viewModelScope.launch(dispatchers.io) {
            observeCartSummary()
                .collect { summary -> handleCartSummary(summary) }
        }
        viewModelScope.launch(dispatchers.io) {
            observeCartSummary()
                .distinctUntilChanged { old, new -> old?.orderMode == new?.orderMode }
                .collect { }
        }
    }

    private fun collectCartLocation() = viewModelScope.launch(dispatchers.io) {
        observeCartLocation()
            .collect { location -> handleCartLocation(location) }
    }

    /**
     * collectLatest cancels a running handleCartOrder when a newer order arrives, so the handler
     * must tolerate being cut off mid-way.
     */
    private fun collectOrder() = viewModelScope.launch(dispatchers.computation) {
        observeCartOrder()
            .collectLatest { order -> handleCartOrder(order) }
    }

    private fun collectBillingSchemes() {
        // collectLatest drops work for stale billing schemes once newer ones arrive.
        viewModelScope.launch(dispatchers.computation) {
            observeBillingSchemes(Unit).flow
                .collectLatest { billingSchemes -> handleBillingSchemes(billingSchemes) }
        }
    }

    /**
     * combine emits only after all three sources have produced a value. The distinctUntilChanged
     * on the address stops other order changes from re-running handleDeliveryForm. The lambda's
     * "order" parameter holds the delivery address, not the order.
     */
    private fun collectDeliveryFormState() = viewModelScope.launch(dispatchers.computation) {
        combine(
            deliveryFormValidator.state,
            observeCartOrder()
                .map { it.deliveryAddress }
                .distinctUntilChanged(),
            hasInvalidatedDelivery
        ) { formState, order, hasInValidated ->
            Triple(formState, order, hasInValidated)
        }.collect { (formState, order, hasInValidated) ->
            handleDeliveryForm(formState, order, hasInValidated)
        }
    }

    private fun collectRewardPoints() {
        viewModelScope.launch(dispatchers.computation) {
            observeCartRewardPoints(Unit).flow
                .collectLatest { rewardPoints -> handleRewardPoints(rewardPoints) }
        }
    }

    private fun collectGuestFormState() = viewModelScope.launch(dispatchers.computation) {
        contactFormValidator.state
            .collect { formState -> handleContactForm(formState) }
    }

    private fun collectCustomTipFormState() = viewModelScope.launch(dispatchers.computation) {
        customTipFormValidator.state
            .collect { formState -> handleCustomTipForm(formState) }
    }
}
