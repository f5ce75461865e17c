/*
 * Posts a tip amount and percentage as JSON to the set-tip route and returns the parsed order
 * response.
 */
package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.request.SetTipRequest
import com.solrivan.services.model.cart.CartOrderResponse
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal suspend fun CartRepositoryImpl.requestSetTip(
    amount: Double?,
    percentage: String?,
): CartOrderResponse =
    httpClient
        .post(routes.getUrl(Router.Cart.SET_TIP)) {
            contentType(ContentType.Application.Json)
            // A null amount becomes 0.0 and a null percentage becomes "0", so both fields are
            // always sent; calling with both null posts zero for each.
            setBody(
                SetTipRequest(
                    amount = amount ?: 0.0,
                    percentage = percentage ?: "0",
                ),
            )
        }.orderResponseBody()
