/*
 * Immutable snapshot the screen renders: the quantity limit, the current quantity and price, the
 * extra items, a saving flag and error messages.
 */
package com.solrivan.cart.common.state

import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtraItem
import com.solrivan.ui.UiState

data class AddExtrasUiState(
    val maximumQuantity: Int = 0,
    val currentQuantity: Int = 0,
    val currentPrice: Double = 0.0,
    val extraItems: List<ShoppingCartExtraItem> = emptyList(),
    val isSaving: Boolean = false,
    val errorMessages: List<String> = emptyList(),
) : UiState
