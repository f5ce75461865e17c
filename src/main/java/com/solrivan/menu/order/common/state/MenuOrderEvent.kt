/*
 * Declares the closed set of events the menu order UI raises: category choice, wrapped favorites
 * events, product actions and detail navigation, primary modifier clicks, and promotion
 * navigation. Because the interface is sealed, handlers can match on it exhaustively.
 */
package com.solrivan.menu.order.common.state

import com.solrivan.domain.entities.analytics.PromotionType
import com.solrivan.favorites.delegate.state.FavoritesUiEvent
import com.solrivan.menu.order.common.model.MenuCategoryItem
import com.solrivan.services.model.menu.Product
import com.solrivan.ui.UiEvent

/**
 * Events emitted by the Menu Order screen/components.
 */
sealed interface MenuOrderEvent : UiEvent {
    data class OnCategorySelected(val category: MenuCategoryItem) : MenuOrderEvent

    data class FavoritesEvent(val event: FavoritesUiEvent) : MenuOrderEvent

    data class OnProductAction(val product: Product) : MenuOrderEvent
    data class OnNavigateToDetails(val product: Product) : MenuOrderEvent

    /**
     * Identifies a pick by group id and option id, the same key and value pair that
     * MenuOrderSavableState stores.
     */
    data class OnPrimaryModifierClicked(
        val optionGroupId: Long,
        val optionId: Long
    ) : MenuOrderEvent

    data class NavigateToPromo(
        val name: String,
        val route: String,
        val type: PromotionType
    ) : MenuOrderEvent

}
