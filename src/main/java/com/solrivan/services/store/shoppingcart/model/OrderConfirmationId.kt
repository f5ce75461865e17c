/*
 * Pairs an order id from a cart submission with its catalog.
 */
package com.solrivan.services.store.shoppingcart.model

import com.solrivan.services.entities.cart.response.CartSubmitResponseData
import com.solrivan.services.model.menu.ProductCatalog

data class OrderConfirmationId(val orderId: String, val catalog: ProductCatalog) {
    companion object {
        /**
         * Returns zero to two ids, food first with EAT_CATALOG, then catering with CATER_CATALOG;
         * a null id is skipped.
         */
        internal fun from(confirm: CartSubmitResponseData): List<OrderConfirmationId> =
            listOfNotNull(
                confirm.foodOrderId?.let { OrderConfirmationId(it, ProductCatalog.EAT_CATALOG) },
                confirm.cateringOrderId?.let { OrderConfirmationId(it, ProductCatalog.CATER_CATALOG) }
            )
    }
}
