/*
 * Posts a version-one order submission as JSON to the cart's submit-order route. It returns the
 * reply as a CartSubmitResponse, and this extension shares the repository's routes and httpClient.
 */
package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.submit.SubmitOrderV1Request
import com.solrivan.services.model.cart.CartSubmitResponse
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

internal suspend fun CartRepositoryImpl.submitOrderV1Block(request: SubmitOrderV1Request): CartSubmitResponse {
    // The address is looked up through routes by the SUBMIT_ORDER key.
    val endpoint = routes.getUrl(Router.Cart.SUBMIT_ORDER)
    val response = httpClient.post {
        method = HttpMethod.Post
        url(endpoint)
        contentType(ContentType.Application.Json)
        setBody(request)
    }
    // Decoding goes through submitResponseBody, the same step the V2 submission uses, so both
    // versions return one response type.
    return response.submitResponseBody()
}
