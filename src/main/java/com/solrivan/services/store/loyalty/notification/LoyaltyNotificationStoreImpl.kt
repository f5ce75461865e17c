package com.solrivan.services.store.loyalty.notification

import com.solrivan.services.database.LoyaltyNotificationDb
import com.solrivan.services.model.loyalty.event.LoyaltyNotification
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.services.store.loyalty.currentAccount
import com.solrivan.services.util.startOfDayPacific
import com.diamondedge.logging.logging
import kotlin.math.min
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.solrivan.services.model.loyalty.event.LoyaltyNotificationEventType

/**
 * Default implementation of [LoyaltyNotificationStore] backed by [LoyaltyAccountService] and
 * [LoyaltyNotificationDb].
 *
 * This store monitors the signed-in loyalty account and evaluates whether the user should be
 * presented with a loyalty notification. Logic currently defined within it:
 * * If the account has no transactions left that are allowed to earn rewards, a
 *   [LoyaltyNotification.DailyTransactionLimit] is required, with the dismissed flag set once it
 *   was dismissed since the start of the current Pacific time day.
 *
 * @param accountService Service responsible for fetching and refreshing the active loyalty account state.
 * @param notificationDb Local database tracking which notifications have been dismissed by the user.
 * @param clock Time source used to determine the current Pacific time day.
 * @param scope Coroutine scope used for the long-running observation job.
 * @param dispatcher Coroutine dispatcher used for the observation coroutine.
 */
class LoyaltyNotificationStoreImpl(
    private val accountService: LoyaltyAccountService,
    private val notificationDb: LoyaltyNotificationDb,
    private val clock: Clock,
    private val scope: CoroutineScope = GlobalScope,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : LoyaltyNotificationStore {

    private var observationJob: Job? = null
    /**
     * The value only acts as a trigger, and a StateFlow drops repeated equal values, so each
     * refresh writes the current epoch millis to make it differ. The initial 0 makes the first
     * evaluation run without any refresh.
     */
    private val refresher = MutableStateFlow(0L)

    private val _notificationState = MutableStateFlow<LoyaltyNotificationState>(LoyaltyNotificationState.NoNotifications)

    // Protects observationJob against concurrent lifecycle.
    private val jobMutex = Mutex()

    /**
     * Exposes the real-time state of required loyalty notifications.
     */
    override val notificationState: StateFlow<LoyaltyNotificationState>
        get() = _notificationState.asStateFlow()

    // The first call starts the observation; later calls refresh the account and re-trigger the evaluation.
    override suspend fun checkStartupNotifications() {
        // Holding the lock keeps two concurrent first calls from launching two observation jobs.
        // It also serialises refreshes.
        jobMutex.withLock {
            if (observationJob == null) {
                // The job is started only once and lives as long as the scope.
                observationJob = scope.launch(dispatcher) {
                    collectRequiredNotifications()
                }
            } else {
                // The account refresh completes before the refresher bump, so the re-evaluation
                // runs after the new data has been requested.
                accountService.refresh()
                refresher.value = clock.now().toEpochMilliseconds()
            }
        }
    }

    /**
     * Records that the user has dismissed the given [notification] for the signed-in loyalty account.
     */
    override suspend fun dismissNotification(notification: LoyaltyNotification) {
        // This uses the account state as it is right now, without waiting for a sign-in.
        val loyaltyAccount = accountService.accountState.value.currentAccount
        val externalCustomerId = loyaltyAccount?.externalCustomerId
        if (externalCustomerId == null) {
            logger.warn { "dismissNotification called without a logged in loyalty account" }
            return
        }
        notificationDb.dismissNotification(
            externalCustomerId = externalCustomerId,
            notificationType = notification.eventType,
        )
    }

    override suspend fun resetNotifications() = notificationDb.resetNotifications()


    /**
     * Observes the signed-in loyalty account and refresh requests, evaluating the daily transaction
     * limit against the notifications dismissed since the start of the Pacific time day and
     * streaming the result into [_notificationState].
     */
    private suspend fun collectRequiredNotifications() {
        logger.debug { "observeRequiredNotifications starting" }

        // Non-signed-in states are filtered out, so after sign-out the last computed state stays
        // in place. Equal SignedIn states do not restart the evaluation.
        accountService.accountState
            .filterIsInstance<LoyaltyAccountState.SignedIn>()
            .distinctUntilChanged()
            .map { it.account }
            .collectLatest { loyaltyAccount ->
                refresher.collectLatest {
                    // The Pacific start of day is read only when this query is subscribed, which
                    // happens on a new account or a refresher change. A day rollover is picked up
                    // at the next refresh, not while collecting.
                    notificationDb.observeDismissedNotifications(
                        externalCustomerId = loyaltyAccount.externalCustomerId,
                        dismissedAfter = clock.startOfDayPacific(),
                    ).collectLatest { dismissedEvents ->
                        logger.debug { "collected dismissed events $dismissedEvents" }
                        logger.debug { "account eventSummary ${loyaltyAccount.eventSummary}" }
                        // A missing eventSummary counts as one allowed transaction, so it never
                        // triggers the limit warning on its own.
                        val transactionsAllowedToEarn =
                            loyaltyAccount.eventSummary?.transactionsAllowedToEarn
                                ?: 1
                        // With 3 purchase transactions and 2 still allowed, the total is 5. A
                        // missing summary gives 0 + 1 = 1.
                        val currentTransactions = (
                                loyaltyAccount.eventSummary?.purchaseTransactions
                                    ?: 0
                                        ) + transactionsAllowedToEarn

                        // Caps the displayed count. For example, 4 purchases with 3 allowed gives
                        // 7, which is shown as 5.
                        val displayTransactions = min(MAX_TRANSACTIONS, currentTransactions)

                        // The dismissal check comes first. A dismissal today yields a notification
                        // flagged as dismissed even when transactionsAllowedToEarn is above zero.
                        when {
                            // The transaction limit warning was already dismissed today.
                            dismissedEvents.contains(LoyaltyNotificationEventType.TRANSACTION_LIMIT) ->
                                _notificationState.value =
                                    LoyaltyNotificationState.RequiredNotifications(
                                        notifications = listOf(
                                            LoyaltyNotification.DailyTransactionLimit(
                                                displayTransactions,
                                                true,
                                            )
                                        )
                                    )

                            // User has reached the transaction limit but has not dismissed the warning for today.
                            transactionsAllowedToEarn <= 0 ->
                                _notificationState.value =
                                    LoyaltyNotificationState.RequiredNotifications(
                                        notifications = listOf(
                                            LoyaltyNotification.DailyTransactionLimit(
                                                displayTransactions,
                                                false,
                                            )
                                        )
                                    )

                            // No restriction criteria met for the current state.
                            else -> _notificationState.value =
                                LoyaltyNotificationState.NoNotifications
                        }
                    }
                }
            }
    }

    companion object {
        private const val MAX_TRANSACTIONS = 5
        private val logger = logging()
    }
}
