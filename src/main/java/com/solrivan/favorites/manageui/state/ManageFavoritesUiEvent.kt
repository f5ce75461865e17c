/*
 * Declares every event the favorites management screen can dispatch to its view model.
 * FavoritesEvent wraps a FavoritesUiEvent, so those events travel through the same dispatch call
 * as the product, location and store-change events.
 */
package com.solrivan.favorites.manageui.state

import com.solrivan.favorites.delegate.state.FavoritesUiEvent
import com.solrivan.services.model.menu.Product
import com.solrivan.ui.UiEvent

sealed interface ManageFavoritesUiEvent : UiEvent {
    data class FavoritesEvent(
        val event: FavoritesUiEvent,
    ) : ManageFavoritesUiEvent

    data object OnLocationClicked : ManageFavoritesUiEvent

    data class OnStartOrder(
        val product: Product,
    ) : ManageFavoritesUiEvent

    data object ChangeStoreConfirmClicked : ManageFavoritesUiEvent

    data class OnNavigateToDetails(
        val product: Product,
    ) : ManageFavoritesUiEvent

    data class OnProductAction(
        val product: Product,
    ) : ManageFavoritesUiEvent
}
