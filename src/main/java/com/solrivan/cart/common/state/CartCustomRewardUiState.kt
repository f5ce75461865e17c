/*
 * Holds the UI state for the cart's custom reward screen. Every property is a read-only val with a
 * default, so CartCustomRewardUiState() is a valid empty starting state, and changes are made
 * through copy.
 */
package com.solrivan.cart.common.state

import com.solrivan.domain.entities.cart.CartFormattedPrices
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.services.model.cart.RedeemableReward
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorOption
import com.solrivan.services.model.order.CartItem
import com.solrivan.ui.UiState

/**
 * Nullable properties such as loyaltyAccount, pegCount, customSelectedPegCount and
 * receivedRedeemOption start as null, list properties start empty, and the isLoadingRedeemOptions
 * and needsRedeemRefresh flags start false.
 */
data class CartCustomRewardUiState(
    val cartItemDetails: List<CartItemDetails> = emptyList(),
    val cartItems: List<CartItem> = emptyList(),
    val cartPrices: CartFormattedPrices = CartFormattedPrices(),
    val loyaltyAccount: LoyaltyAccount? = null,
    val pegCount: Int? = null,
    val customSelectedPegCount: Int? = null,
    val receivedRedeemOption: LoyaltyRedeemCalculatorOption? = null,
    val selectedRedeemRewardIds: List<RedeemableReward> = emptyList(),
    val recommendedSelectedRedeemRewardIds: List<RedeemableReward> = emptyList(),
    val isLoadingRedeemOptions: Boolean = false,
    val needsRedeemRefresh: Boolean = false,
    val availableRewards: List<CustomerRewardData> = emptyList(),
    val allAvailableRewards: List<CustomerRewardData> = emptyList()
) : UiState
