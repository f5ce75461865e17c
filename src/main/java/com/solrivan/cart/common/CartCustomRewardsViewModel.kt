/*
 * Backs a cart page where the user picks loyalty pegs and zero-point rewards to redeem, then
 * either previews the result or applies it to the cart. The init block starts collectors for UI
 * events, the loyalty account, available rewards, the stored reward selection and cart items, and
 * each of them writes into one shared UI state through setState. Selection handlers change that
 * state and set needsRedeemRefresh. Refresh and apply both send the current selection to
 * calculateRedeemPoints on the IO dispatcher. Refresh copies the confirmed values back into state,
 * while apply stores them in the cart store and navigates up.
 */
package com.solrivan.cart.common

import androidx.lifecycle.viewModelScope
import com.solrivan.cart.common.state.CartCustomRewardUiEvent
import com.solrivan.cart.common.state.CartCustomRewardUiState
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.rewards.ObserveAvailableRewards
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.ui.shared.LoyaltyAccountViewModelDelegate
import com.solrivan.services.model.cart.RewardSelection
import com.solrivan.services.model.onFailure
import com.solrivan.services.model.onSuccess
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorReward
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorSendRedeemOption
import com.solrivan.services.repository.LoyaltyRepository
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.diamondedge.logging.logging
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Navigation calls such as navigateUp are forwarded to the injected navigator through interface
 * delegation, so the view model can close its own page.
 */
class CartCustomRewardsViewModel(
    private val appViewModel: AppViewModel,
    private val cartStore: ShoppingCartStore,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator,
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val loyaltyRepository: LoyaltyRepository,
    private val observeAvailableRewards: ObserveAvailableRewards,
    private val analytics: AnalyticsRepository,
    pegTrackerDelegate: LoyaltyAccountViewModelDelegate,
) :
    BaseViewModel<CartCustomRewardUiState, CartCustomRewardUiEvent, UiEffect>(
        initialState = CartCustomRewardUiState()
    ),
    Navigator by navigator {
    private val logger = logging("customview")

    init {
        collectEvents()
        collectLoyaltyAccount()
        collectAvailableRewards()
        collectRewards()
        collectCartItems()

        // Mirrors the delegate's state into this state on the computation dispatcher, passing its
        // pegCount through CartRedeemHelper.getMaxRewardLevel before storing it.
        delegateState(pegTrackerDelegate, dispatchers.computation) {
            copy(pegCount = CartRedeemHelper.getMaxRewardLevel(it.pegCount))
        }
    }

    private fun collectEvents() = viewModelScope.launch(
        context = dispatchers.computation
    ) {
        // Events are collected with collect, not collectLatest, so each handler runs to completion
        // in order. The redeem calls return quickly because they launch their own coroutine for
        // the network work.
        events.collect { e ->
            when (e) {
                CartCustomRewardUiEvent.ApplyRewards -> onApplyRewards()
                CartCustomRewardUiEvent.CloseCustomizePage -> closePage()
                CartCustomRewardUiEvent.RefreshForValue -> onRefreshForValue()
                is CartCustomRewardUiEvent.RedeemCustomPegSelected ->
                    onRedeemCustomPegSelected(
                        pegValue = e.value,
                        selected = e.selected
                    )
                is CartCustomRewardUiEvent.RedeemCustomRewardClicked -> onRedeemCustomRewardClicked(
                    couponCode = e.couponCode
                )
            }
        }
    }

    /**
     * Unlike the other collectors, this one uses viewModelScope's default dispatcher.
     * collectLatest drops a pending update when a newer account arrives.
     */
    private fun collectLoyaltyAccount() = viewModelScope.launch {
        observeLoyaltyAccountState.accountFlow.collectLatest {
            setState {
                copy(loyaltyAccount = it)
            }
        }
    }

    private fun collectAvailableRewards() = viewModelScope.launch(
        context = dispatchers.computation
    ) {
        // Only rewards costing zero points are offered for selection. The full list is kept
        // separately because apply stores every available reward in the cart.
        observeAvailableRewards(Unit).flow.collect { rewards ->
            setState {
                copy(
                    availableRewards = rewards.filter { r -> r.points == 0 },
                    allAvailableRewards = rewards
                )
            }
        }
    }

    private fun collectRewards() = viewModelScope.launch(
        context = dispatchers.computation
    ) {
        // A null stored selection closes the page. Any non-null emission overwrites the user's
        // current picks and clears needsRedeemRefresh.
        cartStore.rewardSelection.collectLatest { summary ->
            when (summary) {
                null -> {
                    Timber.e("collectRewards: no summary")
                    navigateUp()
                }

                else -> {
                    // initialize the selection from the stored reward selection
                    setState {
                        copy(
                            customSelectedPegCount = summary.selectedPegs,
                            receivedRedeemOption = summary.selectedRedeemOption,
                            selectedRedeemRewardIds = summary.selectedRewards ?: emptyList(),
                            recommendedSelectedRedeemRewardIds = summary.recommendedRewards ?: emptyList(),
                            needsRedeemRefresh = false
                        )
                    }
                }
            }

        }
    }

    private fun collectCartItems() = viewModelScope.launch(
        context = dispatchers.computation
    ) {
        // The raw items are kept alongside the mapped details because they are what
        // calculateRedeemPoints receives.
        cartStore.cartItems.collectLatest { items ->
            setState { copy(cartItemDetails = items.map { CartItemDetails.from(it) }, cartItems = items) }
        }
    }


    /**
     * Only one peg value is held at a time. Selecting 3 stores 3, and deselecting any peg stores
     * 0, whichever value was deselected.
     */
    fun onRedeemCustomPegSelected(pegValue: Int, selected: Boolean) = setState {
        copy(
            customSelectedPegCount = if (selected) pegValue else 0,
            needsRedeemRefresh = true
        )
    }

    /**
     * The coupon code is resolved against the zero-point availableRewards. An entry matches when
     * both its external id and its coupon code agree, so clicking the same coupon twice adds it
     * and then removes it.
     */
    fun onRedeemCustomRewardClicked(couponCode: String) {
        // toggle it
        val selectedRedeemId = CartRedeemHelper.getRedeemRewardSelectableFromCouponCode(
            couponCode,
            state.value.availableRewards
        )
        Timber.v("onRedeemCustomRewardClicked: $couponCode")
        val newSelected = state.value.selectedRedeemRewardIds.toMutableList()
        when (val existIndex = newSelected.indexOfFirst {
            it.rewardExternalId == selectedRedeemId?.rewardExternalId
                && it.couponCode == selectedRedeemId?.couponCode
        }) {
            -1 -> newSelected += selectedRedeemId!!
            else -> newSelected.removeAt(existIndex)
        }
        // Any change to the selection marks the shown redeem result as stale until a refresh or
        // apply succeeds.
        setState {
            copy(
                selectedRedeemRewardIds = newSelected,
                needsRedeemRefresh = true
            )
        }
    }

    fun onApplyRewards() {
        startRedeemPointsLoading(completeNow = true)
    }

    fun onRefreshForValue() {
        startRedeemPointsLoading(completeNow = false)
    }

    /**
     * With completeNow true, a successful calculation is stored in the cart and the page closes.
     * With false, the confirmed result only replaces the on-screen selection.
     */
    private fun startRedeemPointsLoading(completeNow: Boolean) {
        val selectedRewards = state.value.selectedRedeemRewardIds.map {
            LoyaltyRedeemCalculatorReward(rewardId = it.rewardExternalId!!)
        }
        val selectedPegCount = state.value.customSelectedPegCount ?: 0
        // A null peg count counts as 0, so with no rewards and no pegs the method returns before
        // analytics are logged or the loading flag is set.
        if (selectedRewards.isEmpty() && selectedPegCount == 0) {
            Timber.v("nothing to redeem")
            return
        }
        analytics.logApplyRewardOnCustomizePage(
            pegs = selectedPegCount,
            rewardsToRedeem = selectedRewards.isNotEmpty()
        )

        // The loading flag is set before the request starts. It is cleared on a successful refresh
        // or on failure, and is left set on a successful apply because the page closes.
        setState {
            copy(isLoadingRedeemOptions = true)
        }

        // state.value is read inside the coroutine, so the email and cart items sent are the ones
        // current when it runs, not when the click happened.
        viewModelScope.launch(dispatchers.io) {
            val newLoyaltyEmail = state.value.loyaltyAccount?.email ?: ""

            // Pegs and rewards go out as a single redeem option, with the peg count converted to a
            // string for pointsToRedeem.
            val req = listOf(
                LoyaltyRedeemCalculatorSendRedeemOption(
                    pointsToRedeem = selectedPegCount.toString(),
                    bonusRewardsToRedeem = selectedRewards
                )
            )

            loyaltyRepository.calculateRedeemPoints(
                email = newLoyaltyEmail,
                redeemOptions = req,
                cartItems = state.value.cartItems
            ).onSuccess { response ->
                Timber.v("Got calculateRedeemPoints")
                // right now just picking the first option
                val firstRedeemOption = response.firstOrNull()
                Timber.v("firstRedeemOption is $firstRedeemOption")
                // Blank reward ids are dropped. A missing option or a null bonusRewardsRedeemed
                // list gives an empty list.
                val confirmedRewardIds = firstRedeemOption?.run {
                    bonusRewardsRedeemed?.filter {
                        it.rewardId.isNotBlank()
                    }?.map {
                        it.rewardId
                    }
                } ?: listOf()
                // This is null when the response has no options, and that null is then written to
                // both state and the stored selection.
                val confirmedPegCount = firstRedeemOption?.totalPointsRedeemed
                // The server-confirmed ids are turned back into selectable entries by looking them
                // up among the zero-point rewards.
                val selectableRewards =
                    CartRedeemHelper.getRedeemRewardSelectableListFromIncomingAppliedRewards(
                        confirmedRewardIds,
                        state.value.availableRewards
                    )
                // Refresh keeps the page open and replaces the user's picks with the
                // server-confirmed ones, so selected and recommended become the same list and
                // needsRedeemRefresh is cleared.
                if (!completeNow) {
                    setState {
                        copy(
                            customSelectedPegCount = confirmedPegCount,
                            receivedRedeemOption = firstRedeemOption,
                            selectedRedeemRewardIds = selectableRewards,
                            recommendedSelectedRedeemRewardIds = selectableRewards,
                            isLoadingRedeemOptions = false,
                            needsRedeemRefresh = false
                        )
                    }
                } else {
                    // store the selection in the cart and close the page
                    val sel = RewardSelection(
                        selectedPegs = confirmedPegCount,
                        selectedRewards = selectableRewards,
                        recommendedRewards = selectableRewards,
                        selectedRedeemOption = firstRedeemOption,
                        originallySelectedRedeemOption = firstRedeemOption,
                        userDidInitiateRedemption = true,
                        selectionChecked = true,
                        showCustomizedRewardSelection = true
                    )
                    logger.e { "rew selection = $sel" }
                    // The full reward list, not just the zero-point subset, is converted into
                    // redeemable rewards for the cart store.
                    val availRews =
                        CartRedeemHelper.getAvailableRewardsAsListOfRedeemableReward(state.value.allAvailableRewards)
                    logger.e { "availableRewards = $availRews" }
                    // Stores every available reward, not only the zero-point ones shown for
                    // selection. The selection is stored as checked and customized by the user.
                    cartStore.setCustomizedRewardSelection(
                        selection = sel,
                        availableRewards = availRews
                    )
                    // navigateUp is called from the IO coroutine, directly after the selection has
                    // been stored.
                    navigateUp()
                }
            }.onFailure {
                // Only the loading flag is reset on failure. The user's picks and
                // needsRedeemRefresh stay as they were, so the same request can be retried.
                Timber.e(it, "calculateRedeemPoints")
                setState {
                    copy(isLoadingRedeemOptions = false)
                }
            }
        }
    }

    fun closePage() {
        // The page is closed without storing anything, so unapplied changes are discarded.
        navigateUp()
        analytics.logCloseCustomizePage()
    }
}
