/*
 * Lays out the order-mode choices as a padded column of cards, and builds sample data to preview
 * it. The caller owns the selection: OrderModeOptions only compares each option's order type with
 * the one passed in and hands onSelected to every card unchanged. A new selection therefore shows
 * only after the caller passes the updated value back in. The preview data holds three eat-catalog
 * entries: pickup, curbside and delivery.
 */
package com.solrivan.order.start.ordertype.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.store.StoreServiceData
import com.solrivan.drawables.R
import com.solrivan.order.start.common.model.OrderType
import com.solrivan.order.start.common.state.OrderTypeDetails
import com.solrivan.services.model.location.StoreService
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.ui.composable.preview.CbPreviewSurface

/**
 * Cards appear in list order, and an empty list renders only the padded Column.
 */
@Composable
fun OrderModeOptions(
    options: List<OrderTypeDetails>,
    selectedOrderType: OrderType?,
    onSelected: (OrderType) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Absolute.spacedBy(8.dp),
    ) {
        options.forEach { details ->
            OrderModeCard(
                details = details,
                selected = selectedOrderType == details.orderType,
                onSelected = onSelected,
            )
        }
    }
}

/**
 * The preview passes null for the selection, so no card appears selected.
 */
@Preview
@Composable
private fun PreviewOrderModeOptions(
    selectedOrderType: OrderType = OrderType(
        catalog = ProductCatalog.EAT_CATALOG,
        orderMode = OrderMode.PICKUP,
    ),
) {
    CbPreviewSurface {
        OrderModeOptions(
            options = getOrderModeOptionsPreviewData(),
            selectedOrderType = null,
            onSelected = {},
        )
    }
}

/**
 * Every entry has an empty body and clickable set to false, so the preview exercises only titles
 * and icons.
 */
internal fun getOrderModeOptionsPreviewData() = listOf(
    OrderTypeDetails(
        orderType = OrderType(
            catalog = ProductCatalog.EAT_CATALOG,
            orderMode = OrderMode.PICKUP,
        ),
        StoreServiceData(
            service = StoreService.InStorePickup,
            title = "In-Store Pickup",
            body = "",
            imageRes = R.drawable.ic_in_store_pickup,
            outlineImageRes = R.drawable.ic_pickup_outline,
        ),
        clickable = false,
        null,
    ),
    OrderTypeDetails(
        orderType = OrderType(
            catalog = ProductCatalog.EAT_CATALOG,
            orderMode = OrderMode.CURBSIDE,
        ),
        StoreServiceData(
            service = StoreService.Curbside,
            title = "Curbside Pickup",
            body = "",
            imageRes = R.drawable.ic_curbside,
            outlineImageRes = R.drawable.ic_curbside_outline,
        ),
        clickable = false,
        null,
    ),
    OrderTypeDetails(
        orderType = OrderType(
            catalog = ProductCatalog.EAT_CATALOG,
            orderMode = OrderMode.DELIVERY,
        ),
        StoreServiceData(
            service = StoreService.Delivery,
            title = "Delivery",
            body = "",
            imageRes = R.drawable.ic_delivery,
            outlineImageRes = R.drawable.ic_delivery_outline,
        ),
        clickable = false,
        null,
    ),
)
