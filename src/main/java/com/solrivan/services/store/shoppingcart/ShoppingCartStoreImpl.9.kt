package com.solrivan.services.store.shoppingcart

import com.solrivan.services.database.GiftCardDb
import com.solrivan.services.model.cart.RedeemableReward
import com.solrivan.services.model.cart.RewardSelection
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.order.DeliveryAddress
import com.solrivan.services.repository.CartRepository
import com.solrivan.services.store.shoppingcart.model.CartLoyaltyData
import com.solrivan.services.store.shoppingcart.model.CartTip
import com.solrivan.services.store.shoppingcart.model.custom
import com.solrivan.services.store.shoppingcart.model.percentage
import kotlinx.coroutines.flow.MutableStateFlow

// This file shows part 8 of 11 of the class ShoppingCartStoreImpl. This part holds the cart
// operations that delete the cart, set the delivery address, apply or remove promo codes,
// and set the tip, each run through cartResult. The members used here, declared in other parts:
//   suspend fun Order.postOrder(): Order
//   private fun CbResultBuilder.checkCartSummary(action: String): CartSummary?
//   private suspend fun cartResult(block: suspend (CbResultBuilder) -> Unit): ShoppingCartResult
//   private suspend fun saveSummary(cartSummary: CartSummary?)
//   suspend fun saveRewardSelection(rewardSelection: RewardSelection)
//   suspend fun updateSummary(reducer: (CartSummary) -> CartSummary)
internal class ShoppingCartStoreImpl(
    private val cartRepo: CartRepository,
    private val giftCardDb: GiftCardDb,
    private val _orderLocation: MutableStateFlow<Location?>
) : ShoppingCartStore {

    override suspend fun deleteCart(): ShoppingCartResult = cartResult { builder ->
        saveSummary(null)
        // Clears both the custom amount and the percentage, so no tip carries over to a new cart.
        cartRepo.setTip(0.0, null)
        val order = builder.checkOrder(cartRepo.clearCart())
        order.postOrder()
        saveRewardSelection(RewardSelection.NO_REWARD_SELECTION)
        // Resetting the location and gift card after posting the cleared order leaves no state
        // from the deleted cart.
        _orderLocation.value = null
        giftCardDb.setGiftCard(null)
    }

    private suspend fun setRewardSelection(
        loyaltyData: CartLoyaltyData,
        selection: RewardSelection,
        availableRewards: List<RedeemableReward>
    ): ShoppingCartResult = cartResult { builder ->
        val reward = selection.reward
        val useOpenCheck = selection.useOpenCheck
        // Open-check selections and selections without a reward always clear the reward selection.
        if (reward != null && !useOpenCheck) {
            val catalogId = reward.catalogId
            val redeemable = availableRewards.firstOrNull { it.catalogId == catalogId }
            val cost = loyaltyData.cost ?: 0
            val balance = loyaltyData.balance ?: 0
            // A reward is redeemed only when it is among availableRewards and cost minus balance
            // is below zero. For example, cost 100 and balance 150 gives -50 and redeems, while
            // balance 100 gives 0 and clears the selection. A missing cost or balance counts as 0.
            val remaining = if (redeemable != null) cost - balance else 1
            if (redeemable != null && remaining < 0) builder.checkCart(cartRepo.redeemCartReward(reward))
            else saveRewardSelection(RewardSelection.NO_REWARD_SELECTION)
        } else {
            saveRewardSelection(RewardSelection.NO_REWARD_SELECTION)
        }
    }

    override suspend fun setTimeWanted(timeWantedIso: String?) {
        // Changes only the local summary, with no repository call and no ShoppingCartResult.
        updateSummary { cartSummary -> cartSummary.copy(timeWantedIso = timeWantedIso) }
    }

    override suspend fun setDeliveryAddress(address: DeliveryAddress): ShoppingCartResult = cartResult { builder ->
        val cartSummary = builder.checkCartSummary("set delivery address") ?: return@cartResult
        when (cartSummary.cartMenuType) {
            CartMenuType.EAT_CART,
            CartMenuType.MIXED_CART -> {
                val check = cartRepo.setDeliveryAddress(ProductCatalog.EAT_CATALOG, cartSummary.orderMode, address)
                val order = builder.checkCart(check)
                order.postOrder()
            }

            else -> {}
        }
        // A MIXED_CART matches both when blocks, so the address is sent for the eat catalog and
        // then the cater catalog, each posting its own order. Other cart types skip a block.
        when (cartSummary.cartMenuType) {
            CartMenuType.CATER_CART,
            CartMenuType.MIXED_CART -> {
                val check = cartRepo.setDeliveryAddress(ProductCatalog.CATER_CATALOG, cartSummary.orderMode, address)
                val order = builder.checkCart(check)
                order.postOrder()
            }

            else -> {}
        }
    }

    override suspend fun addPromoCode(code: String): ShoppingCartResult = cartResult { builder ->
        val check = cartRepo.addPromoCode(code)
        val order = builder.checkCart(check)
        order.postOrder()
    }

    override suspend fun deletePromoCode(code: String): ShoppingCartResult = cartResult { builder ->
        val check = cartRepo.deletePromoCode(code)
        val order = builder.checkCart(check)
        order.postOrder()
    }

    override suspend fun setTip(cartTip: CartTip): ShoppingCartResult = cartResult { builder ->
        val customTip = cartTip.custom
        val percentageTip = cartTip.percentage
        val check = cartRepo.setTip(customTip, percentageTip)
        val order = builder.checkCart(check)
        order.postOrder()
    }

    companion object {
    }
}
