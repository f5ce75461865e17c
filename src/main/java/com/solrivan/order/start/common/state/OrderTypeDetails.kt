/*
 * Builds the entry for an order type only when the store offers a matching service. The catalog
 * and optional order mode form the OrderType. The store's service list supplies its service data,
 * so unsupported types come back as null. Each entry can hold child entries in orderModes.
 */
package com.solrivan.order.start.common.state

import com.solrivan.domain.entities.store.StoreDetailsData
import com.solrivan.domain.entities.store.StoreServiceData
import com.solrivan.order.start.common.model.OrderType
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.shoppingcart.model.OrderMode

/** Details of an order type. */
data class OrderTypeDetails(
    val orderType: OrderType,
    val serviceData: StoreServiceData,
    val clickable: Boolean,
    val orderModes: List<OrderTypeDetails>? = null,
) {
    companion object {

        /**
         * Returns null when no service matches the catalog and mode pair. The defaults give a
         * clickable entry with no child modes.
         */
        fun from(
            catalog: ProductCatalog,
            storeDetails: StoreDetailsData,
            orderMode: OrderMode? = null,
            clickable: Boolean = true,
            orderModes: List<OrderTypeDetails>? = null,
        ): OrderTypeDetails? {
            val orderType = OrderType(catalog, orderMode)
            return storeDetails.services.getServiceData(orderType)?.let {
                OrderTypeDetails(orderType, it, clickable, orderModes)
            }
        }
    }
}
