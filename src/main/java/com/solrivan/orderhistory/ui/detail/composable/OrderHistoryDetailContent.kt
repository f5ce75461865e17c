/*
 * Draws the detail view of one past order as a white, rounded card that holds a lazy list, and
 * draws nothing when the state has no order. The list shows the order summary, then a feedback
 * prompt if a feedback URI is present, then a notice when the cart count is zero, then one row per
 * cart item. The feedback button builds a web view route from the URI, the order and a title, and
 * passes it to the navigate callback.
 */
package com.solrivan.orderhistory.ui.detail.composable

import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.form.appendFrontPorchOrderFields
import com.solrivan.orderhistory.ui.detail.state.OrderHistoryDetailUiState
import com.solrivan.strings.R
import com.solrivan.ui.composable.SecondaryButtonLarge
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import com.solrivan.webview.destination.WebviewDestination

/**
 * The caller's navigate lambda receives a full route string, so this composable never touches the
 * navigation controller itself.
 */
@Composable
internal fun OrderHistoryDetailContent(
    state: OrderHistoryDetailUiState,
    navigate: (String) -> Unit,
) {
    // Root container for order details
    val order = state.order ?: return

    val containerShape = RoundedCornerShape(CornerRadius.large)
    Card(
        modifier = Modifier
            .padding(Padding.margin)
            .fillMaxWidth(),
        shape = containerShape,
        backgroundColor = Color.White,
    ) {
        LazyColumn(modifier = Modifier.padding(Padding.margin)) {
            // Fixed string keys stay distinct from the cart line keys used below, because lazy
            // list keys must be unique across every item in the column.
            item(key = "detail-summary-cart") {
                DetailSummaryContent(
                    order = order,
                    isLoyaltyLedger = state.isLoyaltyLedger,
                    modifier = Modifier.padding(bottom = Padding.margin * 2),
                )
            }

            // The whole feedback block is skipped when no URI is given, so the click handler can
            // rely on the URI being set.
            if (state.feedbackUri != null) {
                item(key = "frontporch") {
                    // The title is resolved here because stringResource only works inside
                    // composition and cannot be called from the click lambda.
                    val title = stringResource(R.string.feedback_order_title)
                    Text(
                        text = stringResource(R.string.feedback_order_prompt),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body2,
                    )

                    SecondaryButtonLarge(
                        text = stringResource(R.string.feedback_order_button),
                        onClick = remember(navigate, state, title) {
                            {
                                val feedbackUrl = state.feedbackUri
                                    .appendFrontPorchOrderFields(state.order)

                                // The URL is built only at click time, from the current state.
                                navigate(WebviewDestination.route(feedbackUrl.toString(), title))
                            }
                        },
                        modifier = Modifier.padding(
                            top = Padding.margin / 2,
                            bottom = Padding.margin,
                        ),
                    )
                }
            }

            // This only checks the cartItemCount field, so cartItems is not consulted here.
            if (state.cartItemCount == 0) {
                item(key = "cart-item-count") {
                    Text(
                        text = stringResource(R.string.cart_item_count_none),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 22.dp,
                                top = 18.dp,
                                bottom = if (state.cartItemCount > 0) 0.dp else 18.dp,
                            ),
                        style = MaterialTheme.typography.h5,
                    )
                }
            }

            // Each cartLineId must be unique within the list, since Compose rejects duplicate
            // keys; isLast is true only for the final index.
            items(
                count = state.cartItems.size,
                key = { index -> state.cartItems[index].cartLineId },
            ) { index ->
                OrderCartItem(
                    cartItem = state.cartItems[index],
                    isLast = state.cartItems.lastIndex == index,
                )
            }
        }
    }
}

/**
 * The preview renders the loaded, light mode state inside the app's preview surface.
 */
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Composable
private fun PreviewOrderHistoryContent() {
    CbPreviewSurface {
        OrderHistoryDetailContent(
            state = previewOrderHistoryUiState(isLoading = false),
            navigate = {},
        )
    }
}
