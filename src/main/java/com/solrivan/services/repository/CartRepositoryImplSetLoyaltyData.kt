/*
 * Sends the cart's loyalty state (account identity, reward IDs, coupon codes, discount and
 * validation text) to the loyalty-data route in one JSON POST, then decodes the reply into a
 * CartOrderResponse through orderResponseBody. The discount is the only argument reshaped before
 * sending: it is turned into text by addMissingZerosForDoubleDecimals.
 */
package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.request.SetLoyaltyDataRequest
import com.solrivan.services.extensions.addMissingZerosForDoubleDecimals
import com.solrivan.services.model.cart.CartOrderResponse
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

/**
 * Sends loyalty reward and coupon data for the cart and returns the updated cart.
 */
internal suspend fun CartRepositoryImpl.setLoyaltyDataBlock(
    loyaltyDiscount: Double,
    loyaltyAccountId: String,
    loyaltyAccountEmail: String,
    loyaltyRewardIDs: List<Long>,
    loyaltyCouponCodes: List<String>,
    loyaltyValidationText: String
): CartOrderResponse {
    // Double.toString gives text such as "5.0" for 5.0, and the padding extension is applied to
    // that text, so the request carries the discount as a string rather than a number.
    val formattedLoyaltyDiscount = loyaltyDiscount.toString().addMissingZerosForDoubleDecimals()

    val client = httpClient
    val url = routes.getUrl(Router.Cart.SET_LOYALTY_DATA)
    val response = client.post {
        method = HttpMethod.Post
        url(url)
        contentType(ContentType.Application.Json)
        setBody(
            SetLoyaltyDataRequest(
                loyaltyAccountId = loyaltyAccountId,
                loyaltyAccountEmail = loyaltyAccountEmail,
                loyaltyRewardIDs = loyaltyRewardIDs,
                loyaltyCouponCodes = loyaltyCouponCodes,
                loyaltyDiscount = formattedLoyaltyDiscount,
                loyaltyValidationText = loyaltyValidationText
            )
        )
    }
    return response.orderResponseBody()
}
