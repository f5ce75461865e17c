package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.cart.RedeemableReward
import com.solrivan.services.model.cart.RewardSelection
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.model.loyalty.getAllAvailableRewards
import com.solrivan.services.model.loyalty.toCartLoyalty
import com.solrivan.services.model.order.Order
import com.solrivan.services.repository.CartRepository
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.services.store.loyalty.getCurrentAccount
import com.solrivan.services.store.shoppingcart.builder.buildShoppingCartExtrasUpdates
import com.solrivan.services.store.shoppingcart.model.CartTip
import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtras
import com.solrivan.services.util.CartRedeemHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ShoppingCartStoreImpl(
    internal val cartRepo: CartRepository,
    private val accountService: LoyaltyAccountService,
    private val dispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope
) : ShoppingCartStore {

    override suspend fun updateExtras(extras: ShoppingCartExtras) = cartResult {
        // Without a current order, nothing is applied.
        val order = getCurrentOrder().first() ?: return@cartResult
        val updates = buildShoppingCartExtrasUpdates(order, extras)
        updates.forEach { update ->
            if (update.cartLineId == null) {
                checkResult(addItem(
                    productChainId = update.details.productChainId,
                    catalog = update.details.catalog,
                    storeProductId = update.details.storeProductId,
                    quantity = update.quantity,
                    menuStationId = "",
                    menuItemId = "",
                    options = listOf(update.option),
                    removeItems = false
                ))
            } else if (update.quantity == 0) {
                checkResult(removeItem(update.cartLineId, false))
            } else {
                checkResult(updateItem(
                    cartLineId = update.cartLineId,
                    quantity = update.quantity,
                    menuStationId = "",
                    options = listOf(update.option),
                    removeItems = false
                ))
            }
        }
    }

    override suspend fun removeItem(cartLineId: String, updateRewardsSelection: Boolean) = cartResult {
        val order = checkCart(cartRepo.removeItem(cartLineId))
        postOrder(order)
        // Every successful removal replaces the tip with a custom tip of 0.0.
        setTip(CartTip.Custom(0.0))

        if (updateRewardsSelection) {
            // Refires only when the removed line is part of the current selection. When there is
            // no selection at all, the selection is reset instead.
            getRewardSelection().value?.let { rewardSelection ->
                if (selectionContainsCartLineId(rewardSelection, cartLineId)) {
                    refireRewardsSelection()
                }
            } ?: resetRewardsSelection()
        }
    }

    private val currentOrder: SharedFlow<Order>

    private val _rewardSelection: MutableStateFlow<RewardSelection?> = MutableStateFlow(null)

    internal val accountState: MutableStateFlow<LoyaltyAccountState>
    /**
     * Read on each access, so this always reflects the service's latest account state.
     */
    private val loyaltyAccount: LoyaltyAccount get() = accountService.getAccountState().value.getCurrentAccount()
    private val allAvailableRewards: List<RedeemableReward>
        get() =
            CartRedeemHelper.getAvailableRewardsAsListOfRedeemableReward(loyaltyAccount.getAllAvailableRewards())

    private fun collectAccountStateChanges() {
        scope.launch(dispatcher) {
            // collectLatest drops an in-flight copy when a newer state arrives. The mirror runs on
            // the given dispatcher inside the given scope.
            accountService.getAccountState().collectLatest { state ->
                accountState.value = state
            }
        }
    }

    override suspend fun setRewardSelectionChecked(isChecked: Boolean) =
        setRewardSelection(
            loyaltyAccount.toCartLoyalty(),
            _rewardSelection.value!!.copy().let {
                RewardSelection(
                    it.selectedPegs,
                    it.selectedRewards,
                    it.recommendedRewards,
                    if (isChecked) it.originallySelectedRedeemOption else null,
                    it.originallySelectedRedeemOption,
                    it.userDidInitiateRedemption,
                    isChecked,
                    it.showCustomizedRewardSelection
                )
            },
            allAvailableRewards
        )

    override suspend fun redeemNowClicked() =
        setRewardSelection(
            loyaltyAccount.toCartLoyalty(),
            _rewardSelection.value?.copy().let {
                // Works with no current selection: every copied field is then null, while both
                // flags are set to true and the customized view is set to false. Selected pegs
                // come from the original option's total points, and the recommended rewards become
                // the selected ones.
                RewardSelection(
                    it?.originallySelectedRedeemOption?.totalPointsRedeemed,
                    it?.recommendedRewards,
                    it?.recommendedRewards,
                    it?.originallySelectedRedeemOption,
                    it?.originallySelectedRedeemOption,
                    true,
                    true,
                    false
                )
            },
            allAvailableRewards
        )

}
