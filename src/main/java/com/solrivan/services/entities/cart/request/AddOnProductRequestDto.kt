/*
 * Carries one chosen add-on product in a request, serialized under the keys StoreProductId and
 * ProductChainId, with the chain id left null when absent; the companion factory builds it from
 * SelectedAddOnDetails.
 */
package com.solrivan.services.entities.cart.request

import com.solrivan.services.model.order.SelectedAddOnDetails
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddOnProductRequestDto(
    @SerialName("StoreProductId") val storeProductId: String,
    @SerialName("ProductChainId") val productChainId: String? = null
) {
    companion object {
        fun from(addOn: SelectedAddOnDetails?): AddOnProductRequestDto? {
            // A missing add-on yields null rather than an empty request object.
            addOn ?: return null
            return AddOnProductRequestDto(
                storeProductId = addOn.storeProductId,
                productChainId = addOn.productChainId
            )
        }
    }
}
