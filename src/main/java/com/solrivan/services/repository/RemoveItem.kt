package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.request.RemoveCartItemRequest
import com.solrivan.services.model.cart.CartOrderResponse
import io.ktor.client.request.delete
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Sends a DELETE to the remove-item route to remove a single cart line by its id.
 */
internal suspend fun CartRepositoryImpl.removeItemBlock(cartLineId: String): CartOrderResponse =
    httpClient.delete(routes.getUrl(Router.Cart.REMOVE_ITEM_FROM_CART)) {
        contentType(ContentType.Application.Json)
        // The cart line id travels in a JSON body rather than the URL, even though the method is
        // DELETE.
        setBody(RemoveCartItemRequest(cartLineId = cartLineId))
    }.orderResponseBody()
