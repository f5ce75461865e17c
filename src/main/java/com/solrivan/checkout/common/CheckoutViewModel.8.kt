package com.solrivan.checkout.common

import androidx.lifecycle.viewModelScope
import com.solrivan.checkout.common.form.payment.PaymentFormValidator
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiEffect
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.rewards.ObserveMaxTransactionEarnWellContent
import com.solrivan.navigation.Navigator
import com.solrivan.services.store.loyalty.notification.LoyaltyNotificationStore
import com.solrivan.ui.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Navigation calls on this view model are delegated to the injected navigator.
 */
class CheckoutViewModel constructor(
    private val navigator: Navigator,
    internal val paymentFormValidator: PaymentFormValidator,
    private val dispatchers: CoroutineDispatchers,
    private val loyaltyNotificationStore: LoyaltyNotificationStore,
    private val observeMaxTransactionEarnWellContent: ObserveMaxTransactionEarnWellContent
) : BaseViewModel<CheckoutUiState, CheckoutEvent, CheckoutUiEffect>(), Navigator by navigator {

    companion object

    private fun initGiftCard() {
        paymentFormValidator.onInvalidGiftCard(null)

        // Observe cart menu type
        var observeCartMenuTypeJob: Job? = null

        observeCartMenuTypeJob = viewModelScope.launch(dispatchers.io) {
            state.map {
                it.paymentState.payingWithGiftCard
            }.distinctUntilChanged().collectLatest {
                if (it == null) return@collectLatest
            }
        }
        // End Cart Menu Type Observation

        // Observe gift card display state and handle accordingly

        var observeGiftCardDisplayStateJob: Job? = null

        observeGiftCardDisplayStateJob = viewModelScope.launch(dispatchers.io) {
            state.map {
                // Nesting the three values in pairs makes distinctUntilChanged compare all of
                // them, so a change to any one emits again.
                it.paymentState.payingWithGiftCard to (it.subtotal to (it.paymentState.selectedPaymentMethod == PaymentType.CASH))
            }.distinctUntilChanged()
                .collect {
                    with(it) {
                        // Check if we need to change display state on giftcard
                        if (second.first == null || second.second == false) return@collect


                        // Reads the live state rather than the mapped tuple, so this can reflect
                        // an update newer than the one being handled.
                        val currentSelectedMethod = state.value.paymentState.paymentType
                        prettyLogPOS("CurrentCheckoutState: ${currentSelectedMethod}")
                    }
                }
        }
    // End Gift Card Display State
    }
    // End Init Gift Card


    /**
     * Pairs the loyalty notification state with a flag taken from the checkout state
     * and reacts to the latest pair.
     *
     * @returns [Job]
     */
    private fun collectLoyaltyNotification(): Job = viewModelScope.launch(dispatchers.computation) {
        // collectLatest drops an unfinished handler when a newer pair arrives; while disabled,
        // notification changes are ignored, not queued.
        combine(
            loyaltyNotificationStore.getNotificationState(),
            state.map { it.isLoyaltyNotificationEnabled }.distinctUntilChanged(),
            ::Pair
        ).collectLatest { (notificationState, isLoyaltyNotificationEnabled) ->
            if (isLoyaltyNotificationEnabled) next(CheckoutEvent.LoyaltyNotificationChanged(notificationState))
        }
    }


    private fun collectMaxTransactionEarnWellContent() {
        viewModelScope.launch(dispatchers.io) {
            // Combine waits until both flows have emitted once; when isGuest turns false, the last
            // cached content is re-paired and sent then.
            combine(
                observeMaxTransactionEarnWellContent(Unit).flow,
                state.map { it.isGuest }.distinctUntilChanged(),
                ::Pair
            ).collect { (maxTransactionContent, isGuest) ->
                // Do not include if on guest page
                if (!isGuest) next(CheckoutEvent.MaxTransactionEarnWellContentLoaded(maxTransactionContent))
            }
        }
    }


    enum class GooglePayPOSProvider {
        FREEDOM_PAY,
        SPREEDLY,
        NONE
    }

}
