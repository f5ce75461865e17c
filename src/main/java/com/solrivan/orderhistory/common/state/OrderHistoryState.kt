/*
 * Immutable snapshot of the order history screen; every field has a default, so a fresh instance
 * holds no orders, promos, rewards or cart summary and no loading flags.
 */
package com.solrivan.orderhistory.common.state

import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.order.Order

data class OrderHistoryState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val orders: List<Order> = emptyList(),
    val promoCarouselSection: ContentSection.PromoCarousel1? = null,
    val availableRewards: List<CustomerRewardData> = emptyList(),
    val cartSummary: CartSummary? = null,
)
