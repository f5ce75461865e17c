/*
 * Backs the order history screen by keeping one MyHistoryUiState. The constructor launches
 * long-running collectors for events, feature flags, remote config, loyalty account, home content,
 * rewards, feedback uri and cart summary, and each one hands its values to a helper object bound
 * to this view model. Order history loads through one tracked job that each new load cancels, and
 * any failed result becomes a ShowServiceError effect. Missing-peg credit gathers an email plus an
 * order number or scanned receipt id in state, calls ScanPaidReceipt, and navigates to a result
 * screen chosen by the outcome. All coroutines run in viewModelScope, and navigation goes through
 * the delegated Navigator.
 */
package com.solrivan.orderhistory.common

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.interactor.orderhistory.ScanPaidReceipt
import com.solrivan.domain.observer.ObserveGuestRelationsUrl
import com.solrivan.domain.observer.ObserveHomeScreenContent
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.rewards.ObserveAvailableRewards
import com.solrivan.domain.observer.rewards.ObserveFrontPageFeedbackUri
import com.solrivan.domain.observer.rewards.ObserveRewardsActivity
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.navigation.Navigator
import com.solrivan.orderhistory.common.state.MyHistoryUiState
import com.solrivan.orderhistory.common.state.OrderHistoryUiEffect
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.orderhistory.common.scan.ReceiptScannerComponents
import com.solrivan.orderhistory.destination.CrossingPegThresholdDialogDestination
import com.solrivan.orderhistory.destination.LoadingPegsDestination
import com.solrivan.orderhistory.destination.MissingPeg500DialogDestination
import com.solrivan.orderhistory.destination.MissingPegCreditInfoScreenDestination
import com.solrivan.orderhistory.destination.MissingPegCreditOnStoreVisitDestination
import com.solrivan.orderhistory.destination.MissingPegCreditOnlineOrderDestination
import com.solrivan.orderhistory.destination.MissingPegDailyLimitDialogDestination
import com.solrivan.orderhistory.destination.ScanReceiptGenericErrorDestination
import com.solrivan.orderhistory.destination.ScanReceiptModalErrorDestination
import com.solrivan.orderhistory.destination.YouEarnedPegsDestination
import com.solrivan.services.model.CBApiMessageException
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.loyalty.LoyaltyPointsFailureReason
import com.solrivan.services.model.loyalty.LoyaltyPointsResult
import com.solrivan.services.model.order.OrderListPage
import com.solrivan.services.repository.OrderRepository
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.ui.BaseViewModel
import com.diamondedge.logging.logging
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OrderHistoryViewModel(
    private val orderRepository: OrderRepository,
    private val dispatchers: CoroutineDispatchers,
    private val featureFlagRepository: FeatureFlagRepository,
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    val analytics: AnalyticsRepository,
    private val observeAvailableRewards: ObserveAvailableRewards,
    private val observeHomeScreenContent: ObserveHomeScreenContent,
    private val cartStore: ShoppingCartStore,
    private val scanPaidReceipt: ScanPaidReceipt,
    private val observeGuestRelationsUrl: ObserveGuestRelationsUrl,
    private val observeRewardsActivity: ObserveRewardsActivity,
    private val observeFrontPageFeedbackUri: ObserveFrontPageFeedbackUri,
    navigator: Navigator,
) : BaseViewModel<MyHistoryUiState, OrderHistoryUiEvent, OrderHistoryUiEffect>(MyHistoryUiState()),
    Navigator by navigator {

    /**
     * Handle of the latest order-history load, kept so loadOrderHistory can cancel a load still in
     * flight before starting another.
     */
    private var orderHistoryJob: Job? = null
    private var loyaltyLedgerJob: Job? = null

    /**
     * Construction starts every collector and the first order-history load. Rewards activity loads
     * once the loyalty ledger flag is on, or when a RefreshRewardsActivity event arrives.
     */
    init {
        // Each call only launches a coroutine, so this order sets launch order, not the order in
        // which the collectors or the first load finish.
        collectEvents()
        collectFeatureFlags()
        collectRemoteConfig()
        collectLoyaltyAccount()
        loadOrderHistory()
        collectHomeScreenContent()
        collectAvailableRewards()
        collectCartSummary()
        collectFeedbackUri()
    }

    private fun collectEvents() = viewModelScope.launch(dispatchers.computation) {
        // collect, unlike collectLatest, hands each event to the collector in full before the next
        // one is taken.
        events.collect(CollectEventsCollector(this@OrderHistoryViewModel))
    }

    /**
     * Trims and caps the input, so "  ABC123  " is stored as "ABC123", and a 20-character entry
     * keeps only its first 17 characters.
     */
    fun onOrderNumberChanged(value: String) = setState {
        copy(
            orderNumber = value.trim().take(MAX_ORDER_NUMBER_LENGTH)
        )
    }

    /**
     * Receipt ids share the same 17-character cap as typed order numbers.
     */
    fun onReceiptIdChanged(value: String) = setState {
        copy(
            receiptId = value.trim().take(MAX_ORDER_NUMBER_LENGTH)
        )
    }

    fun onRecognizedScannedReceipt(value: String) {
        // Once a scan has been accepted, the scanner flag is off, so later recognitions return
        // here and no second submission starts.
        if (!state.value.isReceiptScannerEnabled) {
            return
        }

        logger.e { "onRecognizedScannedReceipt: value = $value" }
        // The scanned value is stored as is, without the trim and length cap that
        // onReceiptIdChanged applies.
        setState {
            copy(
                receiptId = value,
                scannerComponents = ReceiptScannerComponents(),
                isReceiptScannerEnabled = false,
            )
        }
        setEffect { OrderHistoryUiEffect.ReceiptIdRecognized }
        // true makes onSubmitOnlineOrderClick send receiptId rather than orderNumber.
        onSubmitOnlineOrderClick(true)
    }

    private fun collectRemoteConfig() {
        viewModelScope.launch(dispatchers.computation) {
            // collectLatest cancels an update that is still running when a newer value arrives, so
            // only the newest value reaches state. The other collectLatest collectors below behave
            // the same way.
            observeGuestRelationsUrl.invoke(Unit).flow.collectLatest(RemoteConfigUpdater(this@OrderHistoryViewModel)::update)
        }
    }

    private fun collectFeatureFlags() = viewModelScope.launch(dispatchers.computation) {
        // MOCK_ORDER_HISTORY is not in this set, because loadOrderHistory reads it once per load.
        featureFlagRepository.observeMultiple(
            setOf(
                CbFeatureFlag.LOYALTY_LEDGER,
                CbFeatureFlag.MISSING_PEG_DIALOG,
                CbFeatureFlag.MISSING_PEG_IN_STORE,
                CbFeatureFlag.MISSING_PEG_ONLINE_ORDER,
                CbFeatureFlag.REDEMPTION_ENGINE_V2_ENABLED,
            )
        ).collectLatest(CollectFeatureFlagsUpdater(this@OrderHistoryViewModel)::invoke)
    }

    private fun collectLoyaltyAccount() = viewModelScope.launch(dispatchers.computation) {
        observeLoyaltyAccountState.accountFlow.collectLatest(LoyaltyAccountUpdater(this@OrderHistoryViewModel)::update)
    }

    private fun collectFeedbackUri() = viewModelScope.launch(dispatchers.computation) {
        observeFrontPageFeedbackUri(Unit).flow.collectLatest(CollectFeedbackUriUpdater(this@OrderHistoryViewModel)::invoke)
    }

    /**
     * isRefreshing picks the spinner: false sets isLoading for a plain load, true sets
     * isRefreshing, and never both. The returned job lets callers wait for the load or cancel it.
     */
    fun loadOrderHistory(isRefreshing: Boolean = false): Job {
        // Cancelling the previous load keeps an older, slower response from overwriting orders
        // from a newer one.
        orderHistoryJob?.cancel()
        return viewModelScope.launch(dispatchers.computation) {
            setState {
                copy(
                    orderHistory = orderHistory.copy(
                        isLoading = !isRefreshing,
                        isRefreshing = isRefreshing,
                    )
                )
            }

            // first() reads the flag's current value once, so toggling it takes effect only on the
            // next load.
            val mockOrderHistory = featureFlagRepository.observe(flag = CbFeatureFlag.MOCK_ORDER_HISTORY).first()
            val result = orderRepository.getMixedOrderHistory(mockData = mockOrderHistory)
            // On failure the existing orders stay; only a success replaces the list.
            if (result.isSuccess) {
                val page = result.value as OrderListPage
                setState { copy(orderHistory = orderHistory.copy(orders = page.orders)) }
            }
            // checkErrors emits the error effect for any failure, and both loading flags are then
            // cleared whatever the outcome.
            result.checkErrors()
            setState { copy(orderHistory = orderHistory.copy(isLoading = false, isRefreshing = false)) }
        }.also { orderHistoryJob = it }
    }

    fun loadRewardsActivity(isRefreshing: Boolean = false) = viewModelScope.launch(dispatchers.computation) {
        setState {
            copy(
                rewardsActivity = rewardsActivity.copy(
                    isLoading = !isRefreshing,
                    isRefreshing = isRefreshing,
                )
            )
        }

        // collect keeps this coroutine running for as long as the rewards activity flow emits.
        observeRewardsActivity(Unit).flow.collect(RewardsActivityCollector<Unit>(this@OrderHistoryViewModel))
    }

    fun onMissingPegClickWithMissingPegDiaogEnabled() {
        viewModelScope.launch(dispatchers.computation) {
            // Checked in priority order: the daily transaction limit first, then the 500-peg
            // maximum. The credit info screen opens only when neither applies.
            if (state.value.isTransactionLimitReached) {
                navigate(MissingPegDailyLimitDialogDestination.route())
            } else if (state.value.is500PegMaxReached) {
                navigate(MissingPeg500DialogDestination.route())
            } else {
                navigate(MissingPegCreditInfoScreenDestination.route())
                if (state.value.isCrossingPegThreshold) {
                    // Waits 500 ms after opening the credit info screen before showing the
                    // threshold dialog over it.
                    delay(500)
                    navigate(CrossingPegThresholdDialogDestination.route())
                }
            }
        }
    }

    fun onStoreVisitClick() {
        navigate(MissingPegCreditOnStoreVisitDestination.route())
    }

    fun onOnlineOrderClick() {
        navigate(MissingPegCreditOnlineOrderDestination.route())
    }

    fun onSubmitOnlineOrderClick(useReceipt: Boolean) {
        // Runs on the io dispatcher, and the loading flag is set before the 200 ms pause and the
        // read of email and id.
        viewModelScope.launch(dispatchers.io) {
            setState { copy(scanReceiptIsLoading = true) }
            delay(200)
            val email = state.value.email
            val numberId = if (useReceipt) {
                state.value.receiptId
            } else {
                state.value.orderNumber
            }

            // A null or blank email, or a blank id, clears the loading flag and stops before the
            // loading screen opens or the service is called.
            if (email.isNullOrBlank() || numberId.isBlank()) {
                logger.e { "invalid onSubmitOnlineOrderClick: useReceipt = $useReceipt email = $email, numberId = $numberId"  }
                setState { copy(scanReceiptIsLoading = false) }
                return@launch
            }

            // The loading screen stays up while the synchronous call runs and is popped by
            // navigateUp once it returns. The 500 ms pause then separates that pop from opening
            // the result destination.
            navigate(LoadingPegsDestination.route())
            val result =
                scanPaidReceipt.executeSync(ScanPaidReceipt.Params(useReceipt, email, numberId)) as LoyaltyPointsResult
            navigateUp()
            delay(500)
            setState { copy(scanReceiptIsLoading = false, loyaltyPointsResult = result) }

            logger.d{ "LoyaltyPointsResult: $result"}
            // Success passes pointsEarned as a string route argument, so 25 becomes "25".
            // EarnFailed goes to the generic error screen, and every other failure reason or
            // result type gets the modal error.
            when (result) {
                is LoyaltyPointsResult.Success -> {
                    navigate(YouEarnedPegsDestination.createYouEarnedPegsRoute(result.pointsEarned.toString()))
                }

                is LoyaltyPointsResult.Failure -> {
                    if (result.reason == LoyaltyPointsFailureReason.EarnFailed) {
                        navigate(ScanReceiptGenericErrorDestination.route())
                    } else {
                        navigate(ScanReceiptModalErrorDestination.route())
                    }
                }

                else -> {
                    navigate(ScanReceiptModalErrorDestination.route())
                }
            }
        }
    }

    /**
     * Returns the receiver unchanged so it can be chained. A CBApiMessageException shows all its
     * messages joined by newlines, so ["Order not found", "Try again"] becomes two lines; any
     * other exception shows a fixed fallback text.
     */
    private fun <T> CBResult<T>.checkErrors(): CBResult<T> {
        exceptionOrNull()?.let {
            val errorMessage =
                if (it is CBApiMessageException)
                    it.messageList.joinToString("\n")
                else
                    "Something went wrong"
            logger.e(it) { errorMessage }
            setEffect { OrderHistoryUiEffect.ShowServiceError(errorMessage) }
        }

        return this
    }

    private fun collectHomeScreenContent() = viewModelScope.launch(dispatchers.computation) {
        // combine emits its first pair once both flows have produced a value. After that, a change
        // in either flow emits a new pair with the latest value of the other.
        combine(
            observeHomeScreenContent(0L).flow,
            observeLoyaltyAccountState.accountFlow
        ) { status, account -> status to account }
            .collect(HomeScreenContentCollector<Unit>(this@OrderHistoryViewModel))
    }

    private fun collectAvailableRewards() = viewModelScope.launch(dispatchers.computation) {
        // The rewards flow is passed through CollectAvailableRewardsFlowMap first, and the mapped
        // flow is what gets collected.
        CollectAvailableRewardsFlowMap(observeAvailableRewards(Unit).flow)
            .collectLatest(CollectAvailableRewardsUpdater(this@OrderHistoryViewModel)::invoke)
    }

    private fun collectCartSummary() = viewModelScope.launch(dispatchers.computation) {
        cartStore.cartSummary.collectLatest(CollectCartSummaryUpdater(this@OrderHistoryViewModel)::invoke)
    }

    companion object {

        private val logger = logging()

        /**
         * Shared cap for typed order numbers and receipt ids; a scanned receipt id does not go
         * through it.
         */
        private const val MAX_ORDER_NUMBER_LENGTH = 17
    }
}
