/*
 * Renders the manage-favorites screen as a column with a waitlist header above a pull-to-refresh
 * list of favorite product cards, or an empty-list message. It holds no state of its own:
 * everything it shows comes from ManageFavoritesUiState, and every user action becomes a
 * ManageFavoritesUiEvent passed to dispatch. Refresh and favorite toggles are wrapped in
 * FavoritesEvent so the shared favorites logic handles them.
 */
package com.solrivan.favorites.manageui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.favorites.delegate.state.FavoritesUiEvent
import com.solrivan.favorites.delegate.state.FavoritesUiState
import com.solrivan.favorites.manageui.state.ManageFavoritesUiEvent
import com.solrivan.favorites.manageui.state.ManageFavoritesUiState
import com.solrivan.menu.order.common.composable.ProductItemCard
import com.solrivan.strings.R
import com.solrivan.ui.composable.WaitlistHeader
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.Padding

/**
 * The opt-in is needed because the material pullRefresh APIs are marked experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ManageFavoritesContent(
    state: ManageFavoritesUiState,
    navigate: (String) -> Unit,
    dispatch: (ManageFavoritesUiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Header taps on the location go out as OnLocationClicked, while navigate is passed
        // through unchanged for the header's own navigation.
        WaitlistHeader(
            null,
            onNavigate = navigate,
            location = state.location,
            waitlistQuote = state.waitlistQuote,
            onLocationCLick = { dispatch(ManageFavoritesUiEvent.OnLocationClicked) }
        )

        // The favorites loading flag drives both the refresh indicator and whether the empty
        // message may appear.
        val refreshing = state.favorites.loading
        // This is null when no favorites details have loaded yet, and then it is handled the same
        // as an empty list.
        val favoriteProducts = state.favorites.details?.favoriteProducts
        // The state is fed the current loading flag on each recomposition, so the spinner stops
        // only after the state reports loading as false, not when the gesture ends.
        val pullRefreshState = rememberPullRefreshState(
            refreshing,
            onRefresh = { dispatch(ManageFavoritesUiEvent.FavoritesEvent(FavoritesUiEvent.Refresh)) }
        )

        // Clipping keeps the indicator from drawing outside this box, over the header, while it
        // slides in from above.
        Box(
            Modifier
                .clipToBounds()
                .pullRefresh(pullRefreshState),
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(Padding.margin),
                verticalArrangement = Arrangement.Absolute.spacedBy(10.dp)
            ) {
                // There are three outcomes. Any products show as cards. No products and not
                // loading shows the message. No products while loading shows only the indicator.
                if (!favoriteProducts.isNullOrEmpty()) {
                    // Keying by product id keeps each card's state with its product when the list
                    // changes; ids must be unique, because LazyColumn rejects duplicate keys.
                    items(
                        favoriteProducts,
                        key = { it.id }
                    ) { product ->
                        ProductItemCard(
                            product = product,
                            favorites = state.favorites,
                            inProgress = state.workingProducts.contains(product.id),
                            onNavigateToDetails = { dispatch(ManageFavoritesUiEvent.OnNavigateToDetails(it)) },
                            onProductButtonClicked = { dispatch(ManageFavoritesUiEvent.OnProductAction(it)) },
                            { _, _ -> },
                            toggleFavorite = {
                                dispatch(
                                    ManageFavoritesUiEvent.FavoritesEvent(
                                        FavoritesUiEvent.ToggleFavorite(
                                            productChainId = it
                                        )
                                    )
                                )
                            },
                            null,
                            null,
                            cartSummary = state.cartSummary,
                            doNotShowButton = state.cartSummary == null,
                            modifier = Modifier.padding(horizontal = 10.dp),
                            onStartOrder = { dispatch(ManageFavoritesUiEvent.OnStartOrder(product)) },
                        )
                    }
                } else if (!refreshing) {
                    // The string resource id serves as a stable key for this single placeholder
                    // item.
                    item(key = R.string.favorites_none) {
                        Text(text = stringResource(id = R.string.favorites_none))
                    }
                }
            }
            // The indicator is declared after the list so it draws on top of it.
            PullRefreshIndicator(
                refreshing = refreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

/**
 * Previews the screen with default favorites state, so it shows whatever that default's loading
 * and details produce.
 */
@Composable
@Preview
private fun PreviewOrderHistoryContent() {
    CbPreviewSurface {
        ManageFavoritesContent(
            navigate = {},
            state = ManageFavoritesUiState(favorites = FavoritesUiState()),
            dispatch = {}
        )
    }
}
