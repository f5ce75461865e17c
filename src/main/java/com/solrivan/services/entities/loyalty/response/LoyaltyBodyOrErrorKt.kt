/*
 * Decodes an HTTP response as the requested type and, if that throws, decodes it as a loyalty
 * error response instead.
 */
@file:JvmName("LoyaltyBodyOrErrorKt")

package com.solrivan.services.entities.loyalty.response

import com.solrivan.services.model.cart.CbWrappedResponse
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse

suspend inline fun <reified T> HttpResponse.loyaltyAlternateBody(): CbWrappedResponse<T> {
    val response: CbWrappedResponse<T> = try {
        val r = call.body<T>()
        LoyaltyBodyOrError(r)
    } catch (e: Exception) {
        // A failure in this second decode is not caught and reaches the caller.
        LoyaltyBodyOrError(alternateResponse = call.body<LoyaltyErrorResponseDto>())
    }
    return response
}
