/*
 * Stores each emitted menu content bundle in view model state. Before that, it may log a promotion
 * view for the first promo card, but only when that card has a press action.
 */
package com.solrivan.menu.order.common

import com.solrivan.domain.entities.analytics.PromotionType
import com.solrivan.domain.entities.menu.MenuSitecoreContent
import kotlinx.coroutines.flow.FlowCollector

class MenuSitecoreContentCollector(
    private val viewModel: MenuOrderViewModel
) : FlowCollector<MenuSitecoreContent> {
    override suspend fun emit(value: MenuSitecoreContent) {
        value.promoCard1Data?.let { it.onPressAction?.let { onPressAction ->
            if (viewModel.initialCategoryName.value == null)
                viewModel.analytics.logViewPromotion(
                    value.promoCard1Data?.title ?: "",
                    onPressAction,
                    PromotionType.PROMOCARD1,
                    0
                )
        }
        }
        viewModel.setState { copy(menuSitecoreContent = value) }
    }
}
