/*
 * Renders a category's menu as a scrolling list under a waitlist header, and turns taps on its
 * rows into CategoryDetailsEvent values passed to dispatch. Product rows become cards whose busy
 * flag, favorite state and chosen primary option come from this function's parameters. Category
 * rows become section headers. A private helper finds a product's chosen primary option in the
 * selection map.
 */
package com.solrivan.menu.categorydetails.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.favorites.delegate.state.FavoritesUiEvent
import com.solrivan.favorites.delegate.state.FavoritesUiState
import com.solrivan.menu.categorydetails.state.CategoryDetailsEvent
import com.solrivan.menu.order.common.composable.ProductItemCard
import com.solrivan.menu.order.common.model.MenuCategoryItem
import com.solrivan.menu.order.common.model.MenuItem
import com.solrivan.menu.order.common.model.MenuProductItem
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductModifiers
import com.solrivan.services.model.waitlist.GetStatusResponse
import com.solrivan.ui.composable.WaitlistHeader

@Composable
internal fun ColumnScope.CategoryPageContent(
    items: List<MenuItem>,
    favorites: FavoritesUiState,
    dispatch: (CategoryDetailsEvent) -> Unit,
    navigate: (String) -> Unit,
    primarySelections: Map<Long, Long>,
    modifier: Modifier = Modifier,
    showSpecialTags: Boolean,
    workingProducts: Set<String>,
    cartSummary: CartSummary?,
    cartLocation: StoreLocation?,
    waitlistQuote: GetStatusResponse? = null
) {
    // The header sits in the column outside the LazyColumn, so it does not scroll with the items.
    WaitlistHeader(null, location = cartLocation?.location, waitlistQuote = waitlistQuote, onNavigate = navigate)
    // Each callback is remembered with dispatch as its key, so cards get the same lambda on every
    // recomposition until dispatch itself changes.
    val onNavigate = remember(dispatch) { { product: Product -> dispatch(CategoryDetailsEvent.OnNavigateToDetails(product)) } }
    val onProductButtonClicked = remember(dispatch) { { product: Product -> dispatch(CategoryDetailsEvent.OnProductAction(product)) } }
    val onPrimaryModifierClicked = remember(dispatch) {
        { groupId: Long, optionId: Long ->
            dispatch(CategoryDetailsEvent.OnPrimaryModifierClicked(groupId, optionId))
        }
    }
    val onToggleFavorite = remember(dispatch) {
        { productChainId: String ->
            dispatch(CategoryDetailsEvent.FavoritesEvent(FavoritesUiEvent.ToggleFavorite(productChainId)))
        }
    }
    LazyColumn(modifier = modifier) {
        // Rows are keyed by item id, so ids must be unique across products and headers, because
        // LazyColumn rejects duplicate keys. A null contentType puts every row in one reuse pool.
        items(
            key = { items[it].id },
            count = items.size,
            contentType = { null }) { index ->
            when (val item = items[index]) {
                is MenuProductItem -> {
                    // A card shows as in progress while its product id is in workingProducts.
                    ProductItemCard(
                        product = item.product,
                        favorites = favorites,
                        inProgress = workingProducts.contains(item.product.id),
                        onNavigateToDetails = onNavigate,
                        onProductButtonClicked = onProductButtonClicked,
                        onPrimaryModifierClicked = onPrimaryModifierClicked,
                        toggleFavorite = onToggleFavorite,
                        selectedOptionId = item.product.getSelection(primarySelections),
                        productRewards = null,
                        modifier = Modifier.padding(horizontal = 10.dp),
                        cartSummary = cartSummary
                    )
                }

                is MenuCategoryItem -> {
                    MenuCategoryHeader(
                        item = item,
                        modifier = Modifier.padding(horizontal = 10.dp)
                    )
                }
            }
        }
    }
}

/**
 * Returns null unless the product's modifiers are ProductModifiers.Primary with a non-null
 * primary. For example, a primary group 7 with selections {7 to 42} gives 42, and selections
 * without key 7 give null.
 */
private fun Product.getSelection(primarySelections: Map<Long, Long>): Long? {
    return (modifiers as? ProductModifiers.Primary)?.primary?.let {
        primarySelections[it.optionGroupId]
    }
}
