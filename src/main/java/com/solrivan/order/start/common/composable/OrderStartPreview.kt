/*
 * Builds fixed OrderTypeDetails for previews: an EAT_CATALOG pickup order type, sample store
 * services from getStoreServicePreviewData, and false and null for the two remaining positional
 * arguments.
 */
package com.solrivan.order.start.common.composable

import com.solrivan.order.start.common.model.OrderType
import com.solrivan.order.start.common.state.OrderTypeDetails
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.ui.composable.store.getStoreServicePreviewData

fun getOrderTypePreviewData(): OrderTypeDetails {
    return OrderTypeDetails(
        OrderType(
            ProductCatalog.EAT_CATALOG,
            OrderMode.PICKUP,
        ),
        getStoreServicePreviewData(),
        false,
        null,
    )
}
