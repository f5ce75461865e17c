/*
 * Sends the customer's vehicle make, model and color, with a basket id, to the custom-fields route
 * as JSON and returns the parsed order response.
 */
package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.request.SetPickupVehicleRequest
import com.solrivan.services.model.cart.CartOrderResponse
import com.solrivan.services.model.menu.ProductCatalog
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal suspend fun CartRepositoryImpl.requestSetPickupVehicle(
    catalog: ProductCatalog,
    basketId: String,
    make: String,
    model: String,
    color: String,
): CartOrderResponse {
    // The basket id fills OloFoodStoreBasketId only for EAT_CATALOG and OloCateringStoreBasketId
    // only for CATER_CATALOG, so at most one of them is set, while make, model and color are sent
    // as given.
    val request =
        SetPickupVehicleRequest(
            OloFoodStoreBasketId = basketId.takeIf { catalog == ProductCatalog.EAT_CATALOG },
            OloCateringStoreBasketId = basketId.takeIf { catalog == ProductCatalog.CATER_CATALOG },
            Make = make,
            Model = model,
            Color = color,
        )
    return httpClient
        .post(routes.getUrl(Router.Cart.SET_CUSTOM_FIELDS)) {
            contentType(ContentType.Application.Json)
            setBody(request)
        }.orderResponseBody()
}
