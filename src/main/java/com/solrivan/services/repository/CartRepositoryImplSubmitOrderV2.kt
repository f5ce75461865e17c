/*
 * Posts a version-two order submission as JSON to the cart's SUBMIT_ORDER_V2 route and returns the
 * reply as a CartSubmitResponse.
 */
package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.submit.SubmitOrderV2Request
import com.solrivan.services.model.cart.CartSubmitResponse
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

internal suspend fun CartRepositoryImpl.submitOrderV2Block(request: SubmitOrderV2Request): CartSubmitResponse {
    // Only this route key and the request type differ from the V1 call. The verb, header and
    // decoding step are the same.
    val endpoint = routes.getUrl(Router.Cart.SUBMIT_ORDER_V2)
    val response = httpClient.post {
        method = HttpMethod.Post
        url(endpoint)
        contentType(ContentType.Application.Json)
        setBody(request)
    }
    // Shares submitResponseBody with V1, so callers handle both versions alike.
    return response.submitResponseBody()
}
