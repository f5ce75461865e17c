/*
 * Holds a preview lambda that renders OrderHistoryDetailContent for the first order in
 * previewOrderHistory. It maps that order's cart items to CartItemDetails, sets the item count to
 * the mapped list's size, parses a fixed feedback Uri and passes a no-op navigate callback.
 */
package com.solrivan.orderhistory.ui.detail.composable

import android.net.Uri
import androidx.compose.runtime.Composable
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.orderhistory.common.composable.previewOrderHistory
import com.solrivan.orderhistory.ui.detail.state.OrderHistoryDetailUiState

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object ComposableSingletonsOrderHistoryDetailContentKt {
    // Preview content built from the first sample order
    internal val `lambda$-1636253028`: @Composable () -> Unit = {
        val order = previewOrderHistory[0]
        val itemsDetails = order.cartItems.map { CartItemDetails.from(it) }
        OrderHistoryDetailContent(
            state =
                OrderHistoryDetailUiState(
                    order = order,
                    cartItems = itemsDetails,
                    cartItemCount = itemsDetails.size,
                    feedbackUri = Uri.parse("http://blah"),
                ),
            navigate = {},
        )
    }
}
