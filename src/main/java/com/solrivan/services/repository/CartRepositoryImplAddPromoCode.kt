/*
 * Applies a promo code by posting a JSON PromoCodeRequest with the code to the promo route, then
 * parsing the reply through orderResponseBody.
 */
package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.request.PromoCodeRequest
import com.solrivan.services.model.cart.CartOrderResponse
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Unlike addItemBlock, this request is not preceded by a checkCookies call.
 */
internal suspend fun CartRepositoryImpl.addPromoCodeBlock(code: String,): CartOrderResponse {
    val response =
        httpClient.post(routes.getUrl(Router.Cart.ADD_PROMO_CODE)) {
            contentType(ContentType.Application.Json)
            setBody(PromoCodeRequest(code))
        }
    return response.orderResponseBody()
}
