/*
 * Defines the closed set of user actions the category details screen sends to its view model, with
 * favorites actions wrapped in one case.
 */
package com.solrivan.menu.categorydetails.state

import com.solrivan.favorites.delegate.state.FavoritesUiEvent
import com.solrivan.services.model.menu.Product
import com.solrivan.ui.UiEvent

sealed interface CategoryDetailsEvent : UiEvent {
    data class OnCategorySelected(val categoryName: String) : CategoryDetailsEvent
    data class OnProductAction(val product: Product) : CategoryDetailsEvent
    data class OnNavigateToDetails(val product: Product) : CategoryDetailsEvent
    data class FavoritesEvent(val event: FavoritesUiEvent) : CategoryDetailsEvent
    /**
     * Identifies the chosen option by both its group id and option id.
     */
    data class OnPrimaryModifierClicked(val optionGroupId: Long, val optionId: Long) : CategoryDetailsEvent
}
