package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.request.PromoCodeRequest
import com.solrivan.services.model.cart.CartOrderResponse
import io.ktor.client.request.delete
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Low-level HTTP helper for [CartRepositoryImpl.deletePromoCode].
 * Issues a DELETE request carrying a [PromoCodeRequest] body to the
 * `DELETE_PROMO_CODE` route and parses the response.
 */
internal suspend fun CartRepositoryImpl.deletePromoCodeResponse(code: String): CartOrderResponse = httpClient.delete(routes.getUrl(Router.Cart.DELETE_PROMO_CODE)) {
    // DELETE normally has no body; the JSON content type lets the client serialize
    // PromoCodeRequest into this one.
    contentType(ContentType.Application.Json)
    // The code is sent as given, with no trimming or empty check.
    setBody(PromoCodeRequest(couponCode = code))
}.orderResponseBody()
