package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.request.GetCartRequest
import com.solrivan.services.model.order.Order
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Low-level HTTP helper for [CartRepositoryImpl.getCart]. Issues a POST to the
 * `GET_CART` route with a [GetCartRequest] body and returns the parsed [Order].
 */
internal suspend fun CartRepositoryImpl.getCartOrder(storeId: String): Order = httpClient.post(routes.getUrl(Router.Cart.GET_CART)) {
    // The store id travels in a JSON body, so this fetch uses POST rather than GET.
    contentType(ContentType.Application.Json)
    // The store id is sent unchanged.
    setBody(
        GetCartRequest(
            storeId = storeId
        )
    )
}.orderBody()
