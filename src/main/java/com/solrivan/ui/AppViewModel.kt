/*
 * Holds app-wide screen state for the UI and drives the sign-in, sign-out, account, password and
 * MFA flows from it. On construction it launches long-running coroutines that feed authentication,
 * loyalty, rewards enrollment, device id, feature flag, animation and notification data into
 * AppState through setState. Navigation calls are forwarded to the supplied Navigator. User
 * actions resolve the hosting activity from a Context and hand the view model to helper launchers
 * and collectors, which reach its internal members. Everything runs in viewModelScope, so all
 * collection stops when the view model is cleared.
 */
package com.solrivan.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.ApptentiveEvent
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.interactor.InitializeSalesforce
import com.solrivan.domain.interactor.LogEvent
import com.solrivan.domain.interactor.OpenAccountDetails
import com.solrivan.domain.interactor.ResetPassword
import com.solrivan.domain.interactor.SetupMFA
import com.solrivan.domain.interactor.SignUserInOrSignUp
import com.solrivan.domain.interactor.SignUserOut
import com.solrivan.domain.interactor.app.OnAppResume
import com.solrivan.domain.manager.ApptentiveManager
import com.solrivan.domain.observer.ObserveDeviceIdSalesforce
import com.solrivan.domain.observer.ObserveForceUpdateRequired
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.ObserveMaintenancePageContent
import com.solrivan.domain.observer.ObserveShowedPegfettiAnimation
import com.solrivan.domain.observer.auth.ObserveAuthState
import com.solrivan.domain.observer.rewards.ObserveRewardsEnrollmentStatus
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.domain.repository.SalesforceRepository
import com.solrivan.domain.repository.ShowedPegfettiAnimationRepository
import com.solrivan.navigation.Navigator
import com.solrivan.navigation.config.BottomNavConfig
import com.solrivan.services.store.loyalty.notification.LoyaltyNotificationStore
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.diamondedge.logging.logging
import java.time.Clock
import kotlin.reflect.KClass
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Dependencies marked internal rather than private are the ones the helper classes read through
 * the view model reference they receive, so making one private would break those helpers. The
 * initial state carries only the top-level routes from the bottom navigation config.
 */
class AppViewModel(
    val applicationContext: Context,
    internal val onAppResume: OnAppResume,
    private val observeAuthState: ObserveAuthState,
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val observeRewardsEnrollmentStatus: ObserveRewardsEnrollmentStatus,
    private val dispatchers: CoroutineDispatchers,
    internal val signUserInOrSignUp: SignUserInOrSignUp,
    internal val signUserOut: SignUserOut,
    internal val cartStore: ShoppingCartStore,
    internal val resetPassword: ResetPassword,
    internal val openAccountDetails: OpenAccountDetails,
    private val logEvent: LogEvent,
    private val salesforceRepository: SalesforceRepository,
    private val initializeSalesforce: InitializeSalesforce,
    private val observeDeviceIdSalesforce: ObserveDeviceIdSalesforce,
    private val analytics: AnalyticsRepository,
    private val apptentiveManager: ApptentiveManager,
    private val featureFlagRepository: FeatureFlagRepository,
    private val observeForceUpdateRequired: ObserveForceUpdateRequired,
    internal val clock: Clock,
    internal val showedPegfettiAnimationRepository: ShowedPegfettiAnimationRepository,
    private val observeShowedPegfettiAnimation: ObserveShowedPegfettiAnimation,
    private val observeMaintenancePageContent: ObserveMaintenancePageContent,
    internal val setupMFA: SetupMFA,
    private val loyaltyNotificationStore: LoyaltyNotificationStore,
    bottomNavConfig: BottomNavConfig,
    navigator: Navigator,
) : BaseViewModel<AppState, AppEvent, AppUiEffect>(
    initialState =
        AppState(
            topLevelRoutes = bottomNavConfig.topLevelRoutes,
        ),
), Navigator by navigator {

    // Each call launches its own coroutine and returns at once, so the collectors run side by side
    // and this order decides only when each one starts. Maintenance page collection is not started
    // here and begins only when collectMaintenanceMode is called.
    init {
        collectEvents()
        collectAuthenticationState()
        collectLoyaltyAccount()
        collectRewardsEnrollmentStatus()
        collectDeviceIdSalesforce()
        collectFeatureFlags()
        showPegfettiAnimation()
        collectLoyaltyNotification()
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        analytics.setAnalyticsCollectionEnabled(enabled)
    }

    fun sendTestLog() {
        // The log call runs inside a launched coroutine, so sendTestLog returns before the event
        // is sent.
        viewModelScope.launch { logEvent.executeSync(LogEvent.Params("customTest", null)) }
    }

    fun sendTestApptentiveEvent() {
        apptentiveManager.engage(ApptentiveEvent.Checkout())
    }

    fun signInOrSignUp(
        context: Context?,
        loginHint: String? = null,
    ) {
        // When the context is null or no ComponentActivity wraps it, the call does nothing and
        // reports nothing.
        context?.findActivity()?.let { act ->
            viewModelScope.launch {
                // supervisorScope keeps a failing child of the launcher from cancelling its
                // siblings, and it does not return until every child has finished.
                supervisorScope {
                    AppViewModelSignInOrSignUpLauncher(this@AppViewModel, act, loginHint).run()
                }
            }
        }
    }

    fun signOut() {
        viewModelScope.launch {
            supervisorScope {
                AppViewModelSignOutAction(this@AppViewModel).run()
            }
            // This line runs only after the sign-out action and all of its children complete, so
            // it reads whatever authState holds at that moment. A missing account, claims map or
            // sub claim is logged as the text null.
            analytics.logLogout(state.value.authState?.account?.claims?.get("sub").toString())
            salesforceRepository.associateEmail(null)
        }
    }

    /**
     * Attempt to open account details
     */
    fun openAccount(context: Context?) {
        // This follows the same pattern as signInOrSignUp: without an activity nothing happens,
        // and the supervisor scope waits for every child of the collector.
        context?.findActivity()?.let { act ->
            viewModelScope.launch {
                supervisorScope {
                    OpenAccountCollector(this@AppViewModel, act).invoke()
                }
            }
        }
    }

    /**
     * Attempt to reset the password
     */
    fun resetPassword(context: Context?) {
        context?.findActivity()?.let { act ->
            viewModelScope.launch {
                supervisorScope {
                    ResetPasswordCollector(this@AppViewModel, act).invoke()
                }
            }
        }
    }

    /**
     * Attempt to setup MFA
     */
    fun setupMFA(context: Context?) {
        context?.findActivity()?.let { act ->
            viewModelScope.launch {
                supervisorScope {
                    SetupMfaCollector(this@AppViewModel, act).invoke()
                }
            }
        }
    }


    private fun collectEvents() {
        viewModelScope.launch {
            // Events are handled one at a time inside collect, so a slow resume delays every later
            // event.
            events.collect(EventCollector(this@AppViewModel))
        }
    }

    /**
     * Updates the [AppState] with the new authentication state
     */
    private fun collectAuthenticationState() {
        // isLoggedIn is derived from the same emission as authState, so the two fields never
        // disagree. An auth state with no account yields false.
        viewModelScope.launch(dispatchers.io) {
            observeAuthState(Unit).flow.collect { authState ->
                setState { copy(authState = authState, isLoggedIn = authState.account != null) }
            }
        }
    }


    private fun collectLoyaltyAccount() {
        viewModelScope.launch(dispatchers.io) {
            // This uses collect rather than collectLatest, so each account emission is stored in
            // order and none is skipped.
            observeLoyaltyAccountState.accountFlow
                .collect { loyaltyAccount ->
                    setState { copy(loyaltyAccount = loyaltyAccount) }
                }
        }
    }

    private fun collectRewardsEnrollmentStatus() {
        viewModelScope.launch(dispatchers.io) {
            // collectLatest cancels the collector still running for an older status when a newer
            // one arrives, so only the latest status finishes processing.
            observeRewardsEnrollmentStatus(Unit).flow.collectLatest { status ->
                RewardsEnrollmentStatusCollector(this@AppViewModel).invoke(status)
            }
        }
    }

    internal fun collectMaintenanceMode() {
        // The flags are set before the coroutine starts, so the UI shows maintenance mode with a
        // loading state at once. Each call launches another collection, so repeated calls leave
        // several collectors running.
        setState { copy(isMaintenanceMode = true, maintenancePageContentIsLoading = true) }
        viewModelScope.launch(dispatchers.io) {
            observeMaintenancePageContent(Unit).flow.collect(MaintenanceModeCollector(this@AppViewModel))
        }
    }

    fun initializeSalesforce(context: Context, mainActivity: KClass<out Activity>) {
        viewModelScope.launch {
            initializeSalesforce.executeSync(InitializeSalesforce.Params(context, mainActivity))
        }
    }

    private fun collectDeviceIdSalesforce() {
        viewModelScope.launch {
            observeDeviceIdSalesforce(Unit).flow.collect { deviceId ->
                setState { copy(salesforceDeviceId = deviceId) }
            }
        }
    }

    /**
     * Collect feature flags from the repository and react as appropriate
     */
    private fun collectFeatureFlags(): Job = viewModelScope.launch(dispatchers.io) {
        val maintenanceModeFlow = featureFlagRepository.observe(CbFeatureFlag.MAINTENANCE_MODE)
        val forceUpdateFlow = observeForceUpdateRequired(Unit).flow

        // combine emits nothing until both flows have emitted once, then emits a fresh pair on
        // each change of either. For example, maintenance true with force update false arrives as
        // (true, false), and collectLatest drops handling of the previous pair.
        maintenanceModeFlow.combine(forceUpdateFlow) { isMaintenanceMode, forceUpdate ->
            isMaintenanceMode to forceUpdate
        }.collectLatest { flags ->
            FeatureFlagsCollector(this@AppViewModel).invoke(flags)
        }
    }

    fun logCurrentDestination(route: String) {
        viewModelScope.launch {
            // Both values are a snapshot taken when the coroutine runs, so later state changes do
            // not affect this log.
            val isLoggedIn = state.value.isLoggedIn
            val loyaltyAccount = state.value.loyaltyAccount
            val memberType = if (isLoggedIn) "member" else "guest"
            // With no loyalty account, the balance is sent as the text null, and the customer id
            // and enrolled date are sent as null.
            analytics.logDetectUser(
                isLoggedIn,
                memberType,
                loyaltyAccount?.externalCustomerId,
                loyaltyAccount?.balance.toString(),
                loyaltyAccount?.enrolledDate,
            )
            analytics.logCurrentDestination(route)
        }
    }

    /**
     * Check the loyalty account collection to see if we should attempt to show the fetti animation
     */
    private fun showPegfettiAnimation(): Job = viewModelScope.launch(dispatchers.io) {
        // distinctUntilChanged compares only loyaltyAccount, so a change in the showed-animation
        // flag or in any other state field is dropped unless the account changes too. For example,
        // the flag turning true while the account stays equal produces no new pair.
        state
            .combine(observeShowedPegfettiAnimation(Unit).flow) { state, showedAnimation ->
                state to showedAnimation
            }
            .distinctUntilChanged { old, new ->
                old.first.loyaltyAccount == new.first.loyaltyAccount
            }
            .collectLatest { pair ->
                // A null account leaves the previous animation state in place.
                pair.first.loyaltyAccount ?: return@collectLatest
                // The account is non-null here, and the update receives the whole state together
                // with the latest showed-animation flag.
                AppViewModelPegfettiAnimationUpdate(this@AppViewModel).invoke(pair)
            }
    }

    // This runs on the computation dispatcher. combine waits for both the notification state and
    // the SHOW_LOYALTY_LIMIT flag before the first pair, and collectLatest abandons handling of an
    // older pair when a newer one arrives.
    private fun collectLoyaltyNotification(): Job = viewModelScope.launch(dispatchers.computation) {
        loyaltyNotificationStore.notificationState.combine(
            featureFlagRepository.observe(
                CbFeatureFlag.SHOW_LOYALTY_LIMIT,
            ),
        ) { data, flag ->
            data to flag
        }.collectLatest { pair ->
            LoyaltyNotificationCollector(this@AppViewModel).invoke(pair)
        }
    }

    companion object {
        /**
         * One logger is shared by every instance, and because it is internal it is also visible to
         * the helper classes in this module.
         */
        internal val logger = logging()
    }
}

/**
 * Walks up the context wrappers to the hosting activity, or null if there is none
 */
private fun Context.findActivity(): ComponentActivity? {
    // A wrapper around an activity is unwrapped in one step. A context that is neither a
    // ComponentActivity nor a ContextWrapper ends the walk with null.
    var current = this
    while (current !is ComponentActivity) {
        if (current !is ContextWrapper) return null
        current = current.baseContext
    }
    return current
}
