/*
 * Builds a serializable delivery-mode request in which at most one field is set, chosen by which
 * catalog the mode belongs to.
 */
package com.solrivan.services.entities.cart.request

import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.shoppingcart.model.OrderMode
import kotlinx.serialization.Serializable

@Serializable
data class SetDeliveryModeRequest(
    val foodDeliveryMode: String? = null,
    val caterDeliveryMode: String? = null
) {
    companion object {
        /**
         * For EAT_CATALOG only foodDeliveryMode gets orderMode.getMode(productCatalog), and for
         * CATER_CATALOG only caterDeliveryMode does; any other catalog leaves both null.
         */
        fun from(productCatalog: ProductCatalog, orderMode: OrderMode) = SetDeliveryModeRequest(
            foodDeliveryMode = if (productCatalog == ProductCatalog.EAT_CATALOG) orderMode.getMode(productCatalog) else null,
            caterDeliveryMode = if (productCatalog == ProductCatalog.CATER_CATALOG) orderMode.getMode(productCatalog) else null
        )
    }
}
