/*
 * Backs the daily transaction limit screen: creating it starts loading the modal content and
 * dismisses the daily-limit loyalty notification. Content from the observer flow is written into
 * UI state through setState. Navigation calls go to the injected navigator.
 */
package com.solrivan.rewards.transactionsDailyLimit

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.rewards.ObserveMaxTransactionModal
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.transactionsDailyLimit.state.TransactionsDailyLimitUiState
import com.solrivan.services.model.loyalty.event.LoyaltyNotification
import com.solrivan.services.store.loyalty.notification.LoyaltyNotificationStore
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.ui.UiEvent
import kotlinx.coroutines.launch

class TransactionsDailyLimitViewModel(
    private val observeMaxTransactionModal: ObserveMaxTransactionModal,
    private val loyaltyNotificationStore: LoyaltyNotificationStore,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator,
) : BaseViewModel<TransactionsDailyLimitUiState, UiEvent, UiEffect>(
    TransactionsDailyLimitUiState(),
), Navigator by navigator {

    /**
     * Both calls run once per ViewModel instance, in separate coroutines, so the dismissal does
     * not wait for the content to arrive.
     */
    init {
        collectMaxTransactionModalContent()
        dismissTransactionLimit()
    }

    /**
     * Loading is set before the coroutine starts, so the first state shows loading until the flow
     * emits; every later emission replaces the modal data and keeps loading false.
     */
    private fun collectMaxTransactionModalContent() = setState { copy(loading = true) }.also {
        viewModelScope.launch(dispatchers.io) {
            observeMaxTransactionModal.invoke(Unit).flow.collect { response ->
                setState { copy(loading = false, maxTransactionsModalData = response) }
            }
        }
    }

    private fun dismissTransactionLimit() {
        viewModelScope.launch(dispatchers.computation) {
            // This runs on the computation dispatcher, not io.
            loyaltyNotificationStore.dismissNotification(LoyaltyNotification.DailyTransactionLimit(maxTransactions = 0, isDismissed = true))
        }
    }
}
