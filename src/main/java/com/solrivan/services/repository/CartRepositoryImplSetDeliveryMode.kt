/*
 * Posts the chosen order mode for a catalog to the cart's delivery-mode route as a JSON body built
 * by SetDeliveryModeRequest.from, then decodes the server's reply into a CartOrderResponse through
 * orderResponseBody.
 */
package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.request.SetDeliveryModeRequest
import com.solrivan.services.model.cart.CartOrderResponse
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.shoppingcart.model.OrderMode
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

/**
 * Sends the delivery mode for the given catalog and returns the updated cart.
 */
internal suspend fun CartRepositoryImpl.setDeliveryModeBlock(catalog: ProductCatalog, orderMode: OrderMode): CartOrderResponse {
    val client = httpClient
    val url = routes.getUrl(Router.Cart.SET_DELIVERY_MODE)
    val response = client.post {
        method = HttpMethod.Post
        url(url)
        // The JSON content type tells the server, and any installed body serializer, how the
        // request object set below is encoded.
        contentType(ContentType.Application.Json)
        setBody(SetDeliveryModeRequest.from(catalog, orderMode))
    }
    return response.orderResponseBody()
}
