/*
 * Builds a serializable request that puts one delivery address under a JSON key chosen by catalog.
 * The factory copies the address fields and the catalog's order mode into a single content object.
 * It then fills only the field for the given catalog and leaves the other null.
 */
package com.solrivan.services.entities.cart.request

import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.order.DeliveryAddress
import com.solrivan.services.store.shoppingcart.model.OrderMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SetDeliveryAddressRequest(
    @SerialName("CaterDeliveryAddress")
    val caterDeliveryAddress: DeliveryAddressContent? = null,
    @SerialName("FoodDeliveryAddress")
    val foodDeliveryAddress: DeliveryAddressContent? = null
) {
    companion object {
        fun from(
            productCatalog: ProductCatalog,
            orderMode: OrderMode,
            address: DeliveryAddress
        ): SetDeliveryAddressRequest {
            // Arguments are positional, so reordering DeliveryAddressContent's parameters of the
            // same type would silently swap fields.
            val deliveryAddressContent = DeliveryAddressContent(
                address.streetAddress,
                address.building,
                address.specialInstructions,
                address.city,
                address.zipCode,
                address.phoneNumber,
                orderMode.getMode(productCatalog)
            )
            // This when is the return value, so it must cover every ProductCatalog case, and a new
            // catalog needs its own branch here.
            return when (productCatalog) {
                ProductCatalog.EAT_CATALOG -> SetDeliveryAddressRequest(
                    foodDeliveryAddress = deliveryAddressContent
                )

                ProductCatalog.CATER_CATALOG -> SetDeliveryAddressRequest(
                    caterDeliveryAddress = deliveryAddressContent
                )
            }
        }
    }
}
