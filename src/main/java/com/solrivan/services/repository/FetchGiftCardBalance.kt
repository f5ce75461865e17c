/*
 * Extends CartRepositoryImpl with a gift card balance lookup that posts the card details as JSON
 * and maps the reply into a GiftCardResponse.
 */
package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.giftcard.request.GiftCardRequest
import com.solrivan.services.entities.order.OrderDto
import com.solrivan.services.model.cart.GiftCardResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal suspend fun CartRepositoryImpl.fetchGiftCardBalance(
    cardNumber: Long,
    pin: Int,
    basketGuid: String,
    billingSchemeId: Int
): GiftCardResponse = httpClient.post(routes.getUrl(Router.Cart.GET_GIFTCARD_BALANCE)) {
    contentType(ContentType.Application.Json)
    setBody(GiftCardRequest(cardNumber, pin, basketGuid, billingSchemeId))
}.body<OrderDto>().let {
    GiftCardResponse.from(it, routes.getAssetHost())
}
