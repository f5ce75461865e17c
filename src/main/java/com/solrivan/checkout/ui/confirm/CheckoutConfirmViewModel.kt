/*
 * Builds the order confirmation screen's state by merging several long-lived flows into one UI
 * state, and turns screen events into navigation or analytics calls. On creation it starts an
 * account refresh and one coroutine per source: order confirmation, loyalty account status, peg
 * info, earn-well content and the loyalty-limit feature flag. Each of these collectors writes its
 * own state field through setState. The earn-well collector also reads showLoyaltyLimit back from
 * the state, so it depends on the feature-flag collector. Navigation goes through the delegated
 * Navigator.
 */
package com.solrivan.checkout.ui.confirm

import androidx.lifecycle.viewModelScope
import com.solrivan.checkout.ui.confirm.state.CheckoutConfirmUiEvent
import com.solrivan.checkout.ui.confirm.state.CheckoutConfirmUiState
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.ApptentiveEvent
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.interactor.rewards.RewardsRefreshAccount
import com.solrivan.domain.manager.ApptentiveManager
import com.solrivan.domain.observer.ObserveEarnWellContent
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.cart.ObserveOrderConfirmation
import com.solrivan.domain.observer.rewards.ObservePegLoyaltyInfoContent
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.home.destination.HomeDestination
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.destination.PegsRewardsInfoDestination
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.termsandconditions.destination.TermsAndConditionsDestination
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Navigator members such as navigate are delegated to the injected navigator, so dismiss and the
 * event handlers route through it.
 */
class CheckoutConfirmViewModel(
    private val observeOrderConfirmation: ObserveOrderConfirmation,
    private val dispatchers: CoroutineDispatchers,
    private val apptentiveManager: ApptentiveManager,
    private val rewardsRefreshAccount: RewardsRefreshAccount,
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val observePegLoyaltyInfoContent: ObservePegLoyaltyInfoContent,
    private val observeEarnWellContent: ObserveEarnWellContent,
    private val featureFlagRepository: FeatureFlagRepository,
    navigator: Navigator,
) : BaseViewModel<CheckoutConfirmUiState, CheckoutConfirmUiEvent, UiEffect>(
    initialState = CheckoutConfirmUiState(),
), Navigator by navigator {

    /**
     * Each call launches its own coroutine in viewModelScope, so every collector keeps running
     * until the view model is cleared, not just during init.
     */
    init {
        refreshRewards()
        collectOrderConfirmation()
        collectEvents()
        collectAccountStatus()
        collectLoyaltyPegInfo()
        collectEarnWellContent()
        collectFeatureFlags()
    }

    /**
     * Events are handled one at a time on viewModelScope's main dispatcher. ScreenView only
     * records an analytics engagement, while the other two events push a destination route.
     */
    private fun collectEvents() {
        viewModelScope.launch {
            events.collect { event ->
                when (event) {
                    CheckoutConfirmUiEvent.ScreenView -> screenView()
                    CheckoutConfirmUiEvent.PegsInfoView -> {
                        navigate(PegsRewardsInfoDestination.route())
                    }
                    CheckoutConfirmUiEvent.GoToTerms -> {
                        navigate(TermsAndConditionsDestination.route())
                    }
                }
            }
        }
    }

    private fun collectOrderConfirmation() {
        viewModelScope.launch(dispatchers.computation) {
            observeOrderConfirmation().collect {
                setState { copy(orderConfirmation = it) }
            }
        }
    }

    private fun screenView() {
        apptentiveManager.engage(ApptentiveEvent.Checkout())
    }

    fun dismiss(){
        navigate(HomeDestination.homeScreenRoute())
    }

    /**
     * A failed refresh is only logged. init discards the returned Job, so nothing waits for the
     * refresh, and the collectors see new account data only if their flows emit it.
     */
    private fun refreshRewards(): Job {
        return viewModelScope.launch(dispatchers.io) {
            rewardsRefreshAccount.executeSync(Unit).exceptionOrNull()?.let { Timber.e(it, "Refresh account failed") }
        }
    }

    private fun collectAccountStatus() {
        // A null account is mapped to AccountStatus.UNKNOWN, so the state never holds a null
        // status.
        viewModelScope.launch(dispatchers.computation) {
            observeLoyaltyAccountState.accountFlow.collect { account ->
                setState { copy(accountStatus = account?.status ?: AccountStatus.UNKNOWN) }
            }
        }
    }

    private fun collectLoyaltyPegInfo() {
        viewModelScope.launch(dispatchers.computation) {
            observePegLoyaltyInfoContent(Unit).flow.collect { pegInfo->
                setState { copy(pegLoyaltyInfo = pegInfo) }
            }
        }
    }

    private fun collectEarnWellContent() {
        viewModelScope.launch (dispatchers.computation) {
            val earnWellFlow = observeEarnWellContent(Unit).flow
            // combine pairs the latest content with the latest flag and emits again when either
            // one changes. For example, if content arrives while the flag is false, null is
            // stored; when the flag later turns true, the same content is stored. collectLatest
            // cancels any unfinished update once a newer pair arrives.
            earnWellFlow.combine(state.map { it.showLoyaltyLimit }) { earnWellData, showLoyaltyLimit ->
                earnWellData to showLoyaltyLimit
            }.collectLatest { (earnWellData, showLoyaltyLimit) ->
                setState {
                    copy(
                        earnWellData = if (showLoyaltyLimit){
                            earnWellData
                        }else{
                            null
                        }
                    )
                }
            }
        }
    }

    private fun collectFeatureFlags() {
        // Unlike the other collectors this one uses the scope's default dispatcher; its
        // showLoyaltyLimit value controls whether collectEarnWellContent keeps the content.
        viewModelScope.launch {
            featureFlagRepository.observe(CbFeatureFlag.SHOW_LOYALTY_LIMIT).collect { isEnable ->
                setState { copy(showLoyaltyLimit = isEnable) }
            }
        }
    }
}
