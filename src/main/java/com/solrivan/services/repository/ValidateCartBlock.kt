/*
 * Posts a JSON validate-cart request built from routes and the repository's httpClient, then
 * returns the parsed order response with its data reworked by useEarliestReadyAsLeadTime for the
 * store time zone.
 */
package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.model.cart.CartOrderResponse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

internal suspend fun CartRepositoryImpl.validateCartBlock(storeTimeZoneName: String?): CartOrderResponse {
    val urlString = routes.getUrl(Router.Cart.VALIDATE_CART)
    val builder = HttpRequestBuilder().apply {
        method = HttpMethod.Post
        url(urlString)
        contentType(ContentType.Application.Json)
        method = HttpMethod.Post
    }
    val res = HttpStatement(builder, httpClient).execute()
    // Only data changes through copy, and the nullable time zone name is handed on unchanged.
    return res.orderResponseBody().let {
        it.copy(data = useEarliestReadyAsLeadTime(it.data, storeTimeZoneName))
    }
}
