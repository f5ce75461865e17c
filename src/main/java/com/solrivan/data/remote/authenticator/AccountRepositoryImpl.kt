/*
 * Keeps one AccountState in accountStateStore that merges the authenticator's token and sign-in
 * results with the loyalty account service's states. initialize runs under a mutex and launches a
 * collector on appScope. The collector gets a token, starts the loyalty service with the account
 * email, then turns each loyalty state it receives into an AccountState. signinSignup saves
 * Authenticating and runs the interactive flow, then either passes the email on to loyalty,
 * analytics and Salesforce, or puts the earlier state back if it gets no account or is cancelled.
 * signout clears both services and saves Unauthenticated, and crash reporting gets auth event
 * names and state names along the way.
 */
package com.solrivan.data.remote.authenticator

import android.app.Activity
import com.solrivan.core.CrashHelper
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.Authenticator
import com.solrivan.domain.entities.auth.AccountState
import com.solrivan.domain.repository.AccountRepository
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.SalesforceRepository
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.services.store.loyalty.currentAccount
import com.diamondedge.logging.logging
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AccountRepositoryImpl(
    private val authenticator: Authenticator,
    private val analytics: AnalyticsRepository,
    private val salesforceRepository: SalesforceRepository,
    private val loyaltyAccountService: LoyaltyAccountService,
    val accountStateStore: AccountStateStore,
    private val appScope: CoroutineScope,
    private val dispatchers: CoroutineDispatchers,
) : AccountRepository {

    /**
     * Makes initialize calls run one at a time, so two callers cannot both read Initial and each
     * launch a collector.
     */
    private val initMutex = Mutex()
    /**
     * Holds the running collector so the recovery branch can cancel it before launching a new one,
     * which stops two collectors from writing states.
     */
    private var collectJob: Job? = null

    override suspend fun initialize() {
        initMutex.withLock {
            val currentState = accountStateStore.accountState.value
            CrashHelper.setAuthState(currentState.getStateName())
            // Initial saves Authenticating and starts collecting. Authenticating or Authorizing
            // counts as stuck and restarts the collector. Authorized, Failure, Unauthenticated and
            // Unauthorized leave everything as it is.
            when (currentState) {
                AccountState.Initial -> {
                    CrashHelper.logAuthEvent("init_started")
                    // Saved before the launch, so a later initialize call that sees this state
                    // goes to the recovery branch and restarts the collector.
                    accountStateStore.save(AccountState.Authenticating)
                    collectJob = collectAccountState()
                }

                AccountState.Authenticating,
                AccountState.Authorizing -> {
                    // Recover from stuck state - ensure loyalty account service initializes
                    logger.w { "Recovering from stuck state: $currentState" }
                    CrashHelper.logAuthEvent("stuck_state_recovery", "from=${currentState.getStateName()}")
                    // collectJob is null when this instance never launched a collector, for
                    // example when signinSignup set Authenticating first, and then nothing is
                    // cancelled.
                    collectJob?.cancel()
                    collectJob = collectAccountState()
                }

                else -> {
                    logger.d { "AccountRepository already initialized with state: $currentState" }
                }
            }
        }
    }

    /**
     * Launched in appScope, so it outlives the caller. acquireToken and loyalty initialization
     * finish before any state is collected, and the job stays alive while the loyalty flow keeps
     * emitting.
     */
    private fun collectAccountState() = appScope.launch(dispatchers.computation) {
        // Acquire auth token
        val account = authenticator.acquireToken()

        // Initialize loyalty service with email
        loyaltyAccountService.initialize(account.email)

        loyaltyAccountService.accountState.collect { loyaltyState ->
            when (loyaltyState) {
                is LoyaltyAccountState.Failure -> {
                    accountStateStore.save(AccountState.Failure(loyaltyState.error))
                }

                // The stored state stays unchanged here, so after initialize it remains
                // Authenticating until loyalty reports something else.
                LoyaltyAccountState.Uninitialized -> {
                    logger.d { "loyalty account Uninitialized" }
                }

                is LoyaltyAccountState.Refreshing -> {
                    // A refresh with a known account keeps the user Authorized with isRefreshing
                    // true, and without one it shows Authorizing.
                    val currentAccount = loyaltyState.currentAccount
                    accountStateStore.save(
                        if (currentAccount != null) {
                            AccountState.Authorized(loyaltyAccount = currentAccount, isRefreshing = true)
                        } else {
                            AccountState.Authorizing
                        }
                    )
                }

                LoyaltyAccountState.SignInLoading -> {
                    accountStateStore.save(AccountState.Authorizing)
                }

                // Sign-in and sign-out loading both map to Authorizing, so the stored state cannot
                // tell which one is in progress.
                LoyaltyAccountState.SignOutLoading -> {
                    accountStateStore.save(AccountState.Authorizing)
                }

                is LoyaltyAccountState.SignedIn -> {
                    accountStateStore.save(
                        AccountState.Authorized(loyaltyAccount = loyaltyState.account, isRefreshing = false)
                    )
                }

                LoyaltyAccountState.SignedOut -> {
                    accountStateStore.save(AccountState.Unauthenticated)
                }

                is LoyaltyAccountState.NotFound -> {
                    accountStateStore.save(AccountState.Unauthorized)
                }
            }
        }
    }

    override suspend fun signinSignup(weakActivity: WeakReference<Activity>, loginHint: String?) {
        // Read before Authenticating overwrites it, so a null or cancelled result can put it back.
        val previousState = accountStateStore.accountState.value

        CrashHelper.logAuthEvent("signin_started", "previous=${previousState.getStateName()}")
        CrashHelper.setAuthState("Authenticating")
        accountStateStore.save(AccountState.Authenticating)

        try {
            val account = authenticator.signinSignup(weakActivity, loginHint).account
            if (account == null) {
                logger.w { "signinSignup returned null account, restoring previous state" }
                CrashHelper.logAuthEvent("signin_null_account", "restored=${previousState.getStateName()}")
                // For example, previous Initial becomes Unauthenticated, while previous Authorized
                // is put back as Authorized.
                val restoredState = previousState.toUnauthenticatedIfInitial()
                CrashHelper.setAuthState(restoredState.getStateName())
                accountStateStore.save(restoredState)
                return
            }

            CrashHelper.logAuthEvent("signin_success")
            CrashHelper.setAuthState("Authorized")
            // A null email is passed as an empty string. This method never saves Authorized
            // itself; that state arrives only when the collector maps loyalty's SignedIn.
            loyaltyAccountService.signIn(account.email.orEmpty())
            analytics.logLogIn(account.subscriptionId)
            salesforceRepository.associateEmail(account.email)
        } catch (cancellationException: CancellationException) {
            // User cancelled the sign-in flow, restore to previous state
            logger.d { "signinSignup cancelled by user, restoring previous state" }
            CrashHelper.logAuthEvent("signin_cancelled", "restored=${previousState.getStateName()}")
            val restoredState = previousState.toUnauthenticatedIfInitial()
            CrashHelper.setAuthState(restoredState.getStateName())
            accountStateStore.save(restoredState)
            // Rethrown after the state is put back, so the caller's coroutine still sees the
            // cancellation.
            throw cancellationException
        }
    }

    /**
     * Converts Initial or Authenticating state to Unauthenticated,
     * leaves other states unchanged.
     */
    private fun AccountState.toUnauthenticatedIfInitial(): AccountState =
        when (this) {
            AccountState.Initial, AccountState.Authenticating -> AccountState.Unauthenticated
            else -> this
        }

    /**
     * Matches all seven states without an else branch and gives fixed names for crash reports, so
     * data inside Authorized or Failure never reaches them.
     */
    private fun AccountState.getStateName(): String = when (this) {
        is AccountState.Authorized -> "Authorized"
        AccountState.Authenticating -> "Authenticating"
        AccountState.Authorizing -> "Authorizing"
        is AccountState.Failure -> "Failure"
        AccountState.Initial -> "Initial"
        AccountState.Unauthenticated -> "Unauthenticated"
        AccountState.Unauthorized -> "Unauthorized"
    }

    override suspend fun resetPassword(weakActivity: WeakReference<Activity>, loginHint: String?) {
        authenticator.resetPassword(weakActivity, loginHint)
    }

    /**
     * Logs out of the authenticator, then the loyalty service, then saves Unauthenticated
     * directly, overwriting any Authorizing the collector saved for SignOutLoading.
     */
    override suspend fun signout() {
        authenticator.logout()
        loyaltyAccountService.signOut()
        accountStateStore.save(AccountState.Unauthenticated)
    }

    override suspend fun openAccount(weakActivity: WeakReference<Activity>) {
        authenticator.openAccount(weakActivity)
    }

    override suspend fun setupMFA(weakActivity: WeakReference<Activity>) {
        authenticator.setupMFA(weakActivity)
    }

    companion object {
        /**
         * Shared by every instance, because it lives in the companion object.
         */
        protected val logger = logging()
    }
}
