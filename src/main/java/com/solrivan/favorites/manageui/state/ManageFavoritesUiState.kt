package com.solrivan.favorites.manageui.state

import com.solrivan.favorites.delegate.state.FavoritesUiState
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.waitlist.GetStatusResponse
import com.solrivan.ui.UiState

/**
 * Represents the overall UI state for the Favorites Management screen.
 *
 * This state is a superset combining all data required by the UI components,
 * including favorite item details, current location, and the user's waitlist status.
 */
data class ManageFavoritesUiState(
    val cartSummary: CartSummary? = null,
    val favorites: FavoritesUiState = FavoritesUiState(),
    val location: Location? = null,
    val waitlistQuote: GetStatusResponse? = null,
    val cartIsDeleting: Boolean = false,
    /** Product ids currently being added or removed from cart. */
    val workingProducts: Set<String> = emptySet(),
) : UiState
