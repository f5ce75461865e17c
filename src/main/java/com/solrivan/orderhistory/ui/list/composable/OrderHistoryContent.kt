/*
 * Renders the order history screen from an OrderHistoryState. While loading it shows a full-screen
 * spinner. Otherwise it shows a lazy list containing an empty-state block with suggestions when
 * there are no orders, one row per order, an optional feedback prompt and a closing credit link.
 * Nothing here changes the state. Taps and swipes leave through dispatch as OrderHistoryUiEvent
 * values or through navigate as route strings, and new state flows back in from the caller.
 * Pull-to-refresh wraps all of it, and the previews at the end feed fixed states into the same
 * composable.
 */
package com.solrivan.orderhistory.ui.list.composable

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.orderhistory.common.composable.previewOrderHistory
import com.solrivan.orderhistory.common.state.OrderHistoryState
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.services.model.order.Order
import com.solrivan.strings.R
import com.solrivan.ui.composable.SecondaryButtonLarge
import com.solrivan.ui.composable.StartOrderButton
import com.solrivan.ui.composable.favoritesSuggestionsContent
import com.solrivan.ui.composable.preview.CbPreview
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.composable.rewardsSuggestionsContent
import com.solrivan.ui.style.Padding
import com.solrivan.webview.destination.WebviewDestination

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun OrderHistoryContent(
    state: OrderHistoryState,
    shouldDispatchMissingPegLinkEventOnClick: Boolean,
    dispatch: (uiEvent: OrderHistoryUiEvent) -> Unit,
    navigate: (route: String) -> Unit,
    expandBottomSheet: () -> Unit,
    isRedemptionEngineV2Enabled: Boolean,
    feedbackUri: Uri?,
) {

    // The refresh state reads state.isRefreshing on every recomposition. A swipe only dispatches
    // RefreshOrderHistory, so the indicator keeps spinning until the caller supplies a state whose
    // isRefreshing is false.
    val refreshState = rememberPullRefreshState(
        refreshing = state.isRefreshing,
        onRefresh = { dispatch(OrderHistoryUiEvent.RefreshOrderHistory) }
    )

    // Swiping is enabled only when isLoading is false, so a refresh cannot start over the initial
    // spinner. clipToBounds keeps the indicator, which slides in from above, from drawing outside
    // this box.
    Box(
        modifier = Modifier
            .clipToBounds()
            .pullRefresh(refreshState, !state.isLoading)
    ) {

        // isLoading wins over everything else: the list is not composed at all, even if orders
        // already holds data.
        if (state.isLoading) {
            Box(
                modifier = Modifier
                    .background(MaterialTheme.colors.background)
                    .fillMaxSize()
            ) {
                // fillMaxSize followed by wrapContentSize centres the indicator at its default
                // size inside the whole area instead of stretching it.
                CircularProgressIndicator(
                    modifier = Modifier
                        .fillMaxSize()
                        .wrapContentSize(),
                )
            }
        } else {
            // Every item gets Padding.margin around the list edges and 8.dp between neighbours,
            // centred horizontally.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(Padding.margin),
                verticalArrangement = Arrangement.Absolute.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This block appears only when the order list is empty. Its key is a string
                // resource id, which stays the same across recompositions.
                if (state.orders.isEmpty()) {
                    item(key = R.string.order_history_empty_title) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = stringResource(R.string.order_history_empty_title),
                                modifier = Modifier.padding(top = Padding.margin * 2, bottom = 4.dp),
                                style = MaterialTheme.typography.h1.copy(
                                    fontSize = 34.sp
                                ),
                            )
                            Text(
                                text = stringResource(R.string.order_history_empty_body),
                                modifier = Modifier.padding(bottom = Padding.margin * 2),
                                style = MaterialTheme.typography.body1,
                            )
                            // resumeOrdering is true whenever a cart summary exists. Both routes
                            // are passed in, with onStart leading to order start and onResume to
                            // the menu order route.
                            StartOrderButton(
                                onStart = { navigate(OrderStartDestination.orderStartRoute()) },
                                onResume = { navigate(MenuOrderDestination.orderRoute()) },
                                resumeOrdering = state.cartSummary != null
                            )
                        }
                    }
                    // Rewards take priority: when any are available, the promo carousel is not
                    // shown. When there are neither rewards nor a carousel section, only the empty
                    // block appears above the credit link.
                    if (state.availableRewards.isNotEmpty()) {
                        rewardsSuggestionsContent(
                            navigate = navigate,
                            customerRewards = state.availableRewards,
                            isRedemptionEngineV2Enabled = isRedemptionEngineV2Enabled
                        )
                    } else {
                        val promoCarousel = state.promoCarouselSection
                        if (promoCarousel != null) {
                            // The lambda destructures the promo entry into three parts and returns
                            // a function of destinationId. The parts go to NavigateToPromo under
                            // the names as they stand: promoId to name, analyticsType to type and
                            // promotionLinks to index.
                            favoritesSuggestionsContent(
                                section = promoCarousel,
                                // Builds the callback that dispatches the promo navigation for a destination
                                onNavigatePromo = { (promoId, analyticsType, promotionLinks) ->
                                    { destinationId ->
                                        dispatch(
                                            OrderHistoryUiEvent.NavigateToPromo(
                                                name = promoId,
                                                route = destinationId,
                                                type = analyticsType,
                                                index = promotionLinks
                                            )
                                        )
                                    }
                                }
                            )
                        }
                    }
                }

                // Rows are keyed by order id so each row keeps its identity when the list reorders
                // or refreshes. Ids must be unique, because LazyColumn rejects duplicate keys.
                items(
                    items = state.orders,
                    key = { it.id }
                ) { item ->
                    OrderHistoryListItem(
                        order = item,
                        onClick = { dispatch(OrderHistoryUiEvent.ViewDetails(it)) }
                    )
                }

                // The feedback block exists only when feedbackUri is non-null. Inside it, it
                // refers to that Uri.
                feedbackUri?.let {
                    item(key = "frontporch") {
                        // The title is resolved here because stringResource is composable and
                        // cannot be called inside the onClick lambda below.
                        val title = stringResource(R.string.feedback_order_title)
                        Text(
                            modifier = Modifier.padding(top = Padding.margin),
                            text = stringResource(R.string.feedback_order_prompt),
                            style = MaterialTheme.typography.body2,
                            textAlign = TextAlign.Center,
                        )
                        // The webview route is built from the URI's string form plus the already
                        // resolved title.
                        SecondaryButtonLarge(
                            text = stringResource(R.string.feedback_order_button),
                            onClick = { navigate(WebviewDestination.route(it.toString(), title)) },
                            modifier = Modifier.padding(top = Padding.margin / 2)
                        )
                    }
                }

                // The credit link is always the last item, whether the list is empty or full. Its
                // fixed key keeps it stable below the order rows.
                item(key = "creditlink") {
                    MissingPegCreditLink(
                        shouldDispatchMissingPegLinkEventOnClick = shouldDispatchMissingPegLinkEventOnClick,
                        dispatch = dispatch,
                        expandBottomSheet = expandBottomSheet,
                    )
                }
            }
        }

        // The indicator is drawn after the content so it sits on top of the list, anchored to the
        // top centre.
        PullRefreshIndicator(state.isRefreshing, refreshState, Modifier.align(Alignment.TopCenter))
    }
}

/**
 * Only isLoading and orders are set, so every other state field keeps its default. The fixed
 * feedback URI makes the feedback block visible.
 */
@Composable
@CbPreview
private fun PreviewOrderHistoryContent(
    isLoading: Boolean = false,
    orders: List<Order> = previewOrderHistory
) {
    CbPreviewSurface {
        OrderHistoryContent(
            state = OrderHistoryState(
                isLoading = isLoading,
                orders = orders
            ),
            shouldDispatchMissingPegLinkEventOnClick = false,
            dispatch = {},
            navigate = {},
            expandBottomSheet = {},
            isRedemptionEngineV2Enabled = false,
            feedbackUri = "http://blah".toUri()
        )
    }
}

@Composable
@CbPreview
private fun PreviewOrderHistoryLoading() {
    // This preview shows the spinner branch, so the list, suggestions and feedback block are
    // skipped.
    PreviewOrderHistoryContent(isLoading = true)
}

@Composable
@CbPreview
private fun PreviewOrderHistoryEmpty() {
    // An empty order list selects the empty-state branch. With default state it shows the start
    // button and whatever suggestions the defaults allow.
    PreviewOrderHistoryContent(orders = emptyList())
}
