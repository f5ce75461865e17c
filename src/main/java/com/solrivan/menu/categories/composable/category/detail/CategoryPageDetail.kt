/*
 * Renders one category page as a single lazy list: a heading row, one row per menu item, then a
 * trailing spacer. Product rows become ProductItemCard and category rows become
 * MenuCategoryHeader. Each card action is turned into a MenuOrderEvent and sent through dispatch.
 * When the initial position names a secondary category, an effect scrolls the shared list state to
 * that header.
 */
package com.solrivan.menu.categories.composable.category.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solrivan.favorites.delegate.state.FavoritesUiEvent
import com.solrivan.favorites.delegate.state.FavoritesUiState
import com.solrivan.menu.order.common.composable.ProductItemCard
import com.solrivan.menu.order.common.model.MenuCategoryItem
import com.solrivan.menu.order.common.model.MenuItem
import com.solrivan.menu.order.common.model.MenuPosition
import com.solrivan.menu.order.common.model.MenuProductItem
import com.solrivan.menu.order.common.state.MenuOrderEvent
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.loyalty.LoyaltyProductRewards
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductModifiers

/**
 * One category's page of the menu pager: its heading, then its products and subcategory headers.
 * When the initial menu position names a secondary category, the list starts at that header.
 */
@Composable
internal fun CategoryPageDetail(
    heading: String,
    category: List<MenuItem>,
    initialMenuPosition: MenuPosition,
    favorites: FavoritesUiState,
    dispatch: (MenuOrderEvent) -> Unit,
    primarySelections: Map<Long, Long>,
    productRewards: Map<String, LoyaltyProductRewards>,
    workingProducts: Set<String>,
    cartSummary: CartSummary?,
    bottomSpace: Dp,
    modifier: Modifier = Modifier,
) {
    // Held here so the effect below moves the same list that LazyColumn shows.
    val listState = rememberLazyListState()
    // Keyed on the list and the secondary name, so the jump runs again only when one of them
    // changes; later scrolling by the user is left alone.
    LaunchedEffect(category, initialMenuPosition.categorySecondary) {
        // With no secondary category named, the effect does nothing and the list stays where it
        // is.
        val secondary = initialMenuPosition.categorySecondary ?: return@LaunchedEffect
        // Only category rows match, by display name ignoring case or by exact page name. For
        // example, with items [product, product, category "Sides"] and secondary "sides", index is
        // 2 and the list scrolls to position 3. When nothing matches, index is -1 and no scroll
        // happens.
        val index = category.indexOfFirst { item ->
            item is MenuCategoryItem &&
                (item.displayName.equals(secondary, ignoreCase = true) || item.pageName == secondary)
        }
        // The heading is item 0, so a category at index i sits at list position i + 1.
        if (index >= 0) listState.scrollToItem(index + 1)
    }
    // Each callback is remembered per dispatch, so cards get the same lambda instances across
    // recompositions; a new dispatch builds new ones.
    val onNavigate = remember(dispatch) { { product: Product -> dispatch(MenuOrderEvent.OnNavigateToDetails(product)) } }
    val onProductButtonClicked = remember(dispatch) { { product: Product -> dispatch(MenuOrderEvent.OnProductAction(product)) } }
    val onPrimaryModifierClicked = remember(dispatch) {
        { groupId: Long, optionId: Long -> dispatch(MenuOrderEvent.OnPrimaryModifierClicked(groupId, optionId)) }
    }
    // Favorite toggles are wrapped in a menu order event, so they travel through the same dispatch
    // as the other card actions.
    val onToggleFavorite = remember(dispatch) {
        { productChainId: String ->
            dispatch(MenuOrderEvent.FavoritesEvent(FavoritesUiEvent.ToggleFavorite(productChainId)))
        }
    }
    LazyColumn(state = listState, modifier = modifier) {
        item(key = "heading") {
            Text(
                text = heading.uppercase(),
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.h3,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp)
            )
        }
        // Keys are item ids. They must be unique on the page and differ from "heading" and
        // "bottomSpace", because LazyColumn rejects duplicate keys. A product's selected option is
        // looked up only when its modifiers are Primary with a primary group; otherwise it is
        // null.
        items(
            key = { category[it].id },
            count = category.size,
        ) { index ->
            when (val item = category[index]) {
                is MenuProductItem -> ProductItemCard(
                    product = item.product,
                    favorites = favorites,
                    inProgress = workingProducts.contains(item.product.id),
                    onNavigateToDetails = onNavigate,
                    onProductButtonClicked = onProductButtonClicked,
                    onPrimaryModifierClicked = onPrimaryModifierClicked,
                    toggleFavorite = onToggleFavorite,
                    selectedOptionId = (item.product.modifiers as? ProductModifiers.Primary)?.primary
                        ?.let { primarySelections[it.optionGroupId] },
                    productRewards = productRewards[item.product.productChainId],
                    cartSummary = cartSummary,
                    modifier = Modifier.padding(horizontal = 10.dp),
                )

                is MenuCategoryItem -> MenuCategoryHeader(
                    item = item,
                    modifier = Modifier.padding(horizontal = 10.dp)
                )
            }
        }
        // An empty spacer of bottomSpace height follows every item.
        item(key = "bottomSpace") {
            Spacer(modifier = Modifier.height(bottomSpace))
        }
    }
}
