/*
 * Drives the rewards account details screen, where a user creates or updates a loyalty account
 * through a form and can then go on to a sweepstakes interstitial or onboarding. The form is
 * prefilled from the loyalty account and auth state, and every form change updates whether the
 * user can continue. UI events arrive on one collector and are routed to create/update, delete,
 * dismiss or sweepstakes handlers. Feature flags decide whether sweepstakes content is loaded and
 * whether a new account sees the sweepstakes screen. Leaving the screen pops it off the navigation
 * stack, and for new or deleted accounts it also signs the user out first.
 */
package com.solrivan.rewards.accountDetails

import androidx.compose.runtime.toMutableStateMap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.interactor.SignUserOut
import com.solrivan.domain.interactor.rewards.RewardsCreateOrUpdateAccount
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.auth.ObserveAuthState
import com.solrivan.domain.observer.rewards.ObserveInterstitialContent
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.accountDetails.state.RewardsAccountDetailsEvent
import com.solrivan.rewards.accountDetails.state.RewardsAccountDetailsUiEffect
import com.solrivan.rewards.accountDetails.state.RewardsAccountDetailsUiState
import com.solrivan.rewards.destination.RewardsAccountDetailsDestination
import com.solrivan.rewards.destination.RewardsOnboardingDestination
import com.solrivan.services.model.CBApiMessageException
import com.solrivan.services.model.CBResult
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.form.delegate.initialBirthDate
import com.solrivan.ui.form.delegate.initialCheckbox
import com.solrivan.ui.form.delegate.initialText
import com.solrivan.webview.destination.WebviewDestination
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Delegates Navigator to the injected navigator, so the bare navigate and popUpTo calls below are
 * forwarded to it.
 */
class RewardsAccountDetailsViewModel(
    savedStateHandle: SavedStateHandle,
    private val createOrUpdateAccount: RewardsCreateOrUpdateAccount,
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val observeAuthState: ObserveAuthState,
    private val signUserOut: SignUserOut,
    private val cartStore: ShoppingCartStore,
    private val navigator: Navigator,
    private val loyaltyService: LoyaltyAccountService,
    private val featureFlagRepository: FeatureFlagRepository,
    private val observeInterstitialContent: ObserveInterstitialContent,
    private val analytics: AnalyticsRepository,
    private val dispatchers: CoroutineDispatchers,
    ) : BaseViewModel<RewardsAccountDetailsUiState, RewardsAccountDetailsEvent, RewardsAccountDetailsUiEffect>(
    initialState = RewardsAccountDetailsUiState(),
    ), Navigator by navigator{

    internal val formDelegate = buildAccountDetailsForm(savedStateHandle)

    /**
     * Each call here starts its own coroutine, so init returns without waiting for any of the
     * flows to emit.
     */
    init {
        collectEvents()
        collectLoyaltyAccount()

        formDelegate.collect(viewModelScope, dispatchers.computation) {
            // canContinue always mirrors the validity of the latest form snapshot, and the
            // snapshot itself is kept in state for building the request.
            setState { copy(canContinue = it.valid, form = it) }
        }

        collectFeatureFlags()
    }

    private fun collectLoyaltyAccount() = viewModelScope.launch(dispatchers.computation) {
        // combine only emits once both flows have produced a value. collectLatest abandons an
        // in-progress prefill when a newer pair arrives.
        combine(observeLoyaltyAccountState.accountFlow, observeAuthState(Unit).flow) { account, authState ->
            account to authState
        }.collectLatest { (account, it) ->
            formDelegate.apply {
                // The email falls back to the signed-in user's email when there is no account or
                // its email is null.
                initialText("EMAIL_FIELD", account?.email ?: it.email)
                initialText("FIRST_NAME_FIELD", account?.firstName)
                initialText("LAST_NAME_FIELD", account?.lastName)
                initialText("PHONE_NUMBER_FIELD", account?.mobilePhone)
                initialBirthDate("BIRTHDAY_FIELD", account?.birthMonth, account?.birthDay)
                // An account whose unsubscribed flag is null counts as subscribed, and with no
                // account at all the box starts checked.
                initialCheckbox("EMAIL_OPT_IN_FIELD", !(account?.unsubscribed ?: false))
                initialCheckbox("EMAIL_OPT_IN_FIELD", !(account?.unsubscribed ?: false))
                // Terms are pre-checked only for an existing account. A new user must tick them
                // before the form is valid.
                if(account != null) {
                    initialCheckbox("TERMS_FIELD", true)
                }
            }
            // existingAccount is what dismiss() uses to decide whether to sign out by default.
            setState {
                copy(
                    existingAccount = account != null,
                    externalCustomerId = account?.externalCustomerId,
                    loyaltyAccount = account,
                )
            }
        }
    }

    /**
     * Events are handled one at a time. createOrUpdateAccount, deleteAccount and dismiss start
     * their own coroutines, so slow network calls do not block later events.
     */
    private fun collectEvents() = viewModelScope.launch(dispatchers.computation) {
        events.collect {
            when (it) {
                RewardsAccountDetailsEvent.CreateOrUpdateAccount -> createOrUpdateAccount()
                is RewardsAccountDetailsEvent.FormDelegateEvent -> formDelegate.dispatch(it.event)
                // Cancel passes false explicitly, so cancelling never signs the user out, even for
                // a new account.
                RewardsAccountDetailsEvent.Cancel -> dismiss(false)
                RewardsAccountDetailsEvent.DeleteAccount -> deleteAccount()
                RewardsAccountDetailsEvent.EnterSweepstakes -> enterSweepStakes()
                RewardsAccountDetailsEvent.CancelSweepstakes -> cancelSweepStakes()
                RewardsAccountDetailsEvent.SweepstakesContentResumed-> onSweepstakesContentResumed()
            }
        }
    }

    private fun collectFeatureFlags() {
        val flags = setOf(CbFeatureFlag.SWEEPSTAKES, CbFeatureFlag.TWO_FACTOR_AUTH)
        viewModelScope.launch {
            featureFlagRepository.observeMultiple(flags).collect { flagStatuses ->
                // Map the (flag key, enabled) pairs so each flag can be looked up by key
                val flagMap = flagStatuses.toMutableStateMap()
                // A flag missing from the emitted statuses is treated as disabled.
                val sweepstakesEnabled = flagMap[CbFeatureFlag.SWEEPSTAKES.key] ?: false
                val twoFactorAuthEnabled = flagMap[CbFeatureFlag.TWO_FACTOR_AUTH.key] ?: false

                Timber.d("sweepstakesEnabled = $sweepstakesEnabled")
                setState {
                    copy(
                        sweepstakesEnabled = sweepstakesEnabled,
                        twoFactorEnabled = twoFactorAuthEnabled,
                    )
                }

                // Only collect sweepstakes content while the feature is enabled
                if (sweepstakesEnabled) {
                    // This runs again on every emission in which the flag is enabled.
                    collectSweepstakesContent()
                }
            }
        }
    }


    /**
     * The stored interstitial content is where enterSweepStakes later reads the external URL from.
     */
    internal fun collectSweepstakesContent() {
        viewModelScope.launch(dispatchers.io) {
            observeInterstitialContent(Unit).flow.collect {
                Timber.d("sweepstakesContent = $it")
                setState {
                    copy(interstitialContent = it)
                }
            }
        }
    }

    /**
     * Only acts after enterSweepStakes has set sweepstakesSiteEntered. The flag is cleared before
     * navigating, so a repeated resume does not trigger onboarding twice.
     */
    internal fun onSweepstakesContentResumed() {
        if (state.value.sweepstakesSiteEntered) {
            setState {
                copy(sweepstakesSiteEntered = false)
            }
            Timber.d("onSweepstakesContentResumed: continue with continueWithOnboarding()!")
            continueWithOnboarding()
        }
    }

    internal fun cancelSweepStakes() {
        continueWithOnboarding()
    }

    /**
     * If no external URL has been loaded, nothing happens and the user stays on the sweepstakes
     * screen.
     */
    internal fun enterSweepStakes() {
        Timber.d("enterSweepStakes")

        val externalURL = state.value.interstitialContent?.interstitialData?.externalURL;
        externalURL?.let {
            navigate(WebviewDestination.route(externalURL, ""))
            viewModelScope.launch {
                // The entered flag is only set 1000 ms after navigating, so resume events arriving
                // within that first second are ignored by onSweepstakesContentResumed.
                delay(1000);
                setState {
                    copy(sweepstakesSiteEntered = true)
                }
            }
        }
    }

    /**
     * isProcessing is cleared on every path that returns normally, including an invalid form.
     */
    internal fun createOrUpdateAccount() = viewModelScope.launch(dispatchers.computation) {
        setState { copy(isProcessing = true, ) }

        // Captured before the request, so it reflects whether the account already existed. For
        // example, a non-null externalCustomerId leads to a plain dismiss instead of onboarding.
        val created = state.value.externalCustomerId != null

        val createParams = state.value.form.toCreateAccountParams()

        if (createParams == null) {
            Timber.w("Attempted to create rewards account with invalid form fields")
        } else {
            val result = createOrUpdateAccount.executeSync(createParams).checkErrors()

            if (result.isSuccess) {
                if (created) {
                    // An existing account has just been updated, so the screen closes without
                    // signing out.
                    dismiss(signout = false)
                } else {
                    analytics.logFormComplete("Loyalty Registration", null, null)
                    // continue with interstitial onboarding
                    if (state.value.sweepstakesEnabled) {
                        setState {
                            copy(showSweepstakesScreen = true)
                        }
                    } else {
                        continueWithOnboarding()
                    }
                }
            }
        }

        setState { copy(isProcessing = false, ) }
    }

    private fun continueWithOnboarding() {
        navigate(RewardsOnboardingDestination.route()) {
            // Removes this screen from the back stack, so going back from onboarding does not
            // return to the form.
            popUpTo(RewardsAccountDetailsDestination.route()) { inclusive = true }
        }
    }

    /**
     * With null, new accounts (existingAccount false) are signed out and existing ones are not.
     * Callers can override this by passing true or false.
     */
    fun dismiss(signout: Boolean? = null) {
        // signout by default for new accounts
        val logout = signout ?: ! state.value.existingAccount

        viewModelScope.launch {

            setState { copy(isDismissProcessing = true, ) }

            if (logout) {
                // The redeem state is cleared before signing out, and both must finish before the
                // screen is popped.
                cartStore.clearRedeemBeforeLogout()
                signUserOut.executeSync(Unit)
            }

            setState { copy(isDismissProcessing = false, ) }
            popUpTo(RewardsAccountDetailsDestination.route(), inclusive = true)
        }
    }

    /**
     * On failure, logs the error and emits ShowServiceError with the API messages joined by
     * newlines, or a generic message for other exceptions. It returns the same result so callers
     * can still branch on isSuccess.
     */
    private fun <T : Any> CBResult<T>.checkErrors(): CBResult<T> {
        exceptionOrNull()?.let {
            val errorMessage = if (it is CBApiMessageException) {
                it.messageList.joinToString("\n")
            } else {
                "Something went wrong"
            }

            Timber.e(it, errorMessage)
            setEffect { RewardsAccountDetailsUiEffect.ShowServiceError(errorMessage) }
        }
        return this
    }

    internal fun deleteAccount() {
        viewModelScope.launch(dispatchers.io) {
            setState { copy(isDeleteProcessing = true) }
            val result = loyaltyService.deleteAccount().checkErrors()
            if (result.isSuccess) {
                // A successful delete always forces sign-out, whatever existingAccount is. Because
                // dismiss launches its own coroutine, isDeleteProcessing is cleared without
                // waiting for the sign-out.
                dismiss(signout = true)
            }
            setState { copy(isDeleteProcessing = false) }
        }
    }
}
