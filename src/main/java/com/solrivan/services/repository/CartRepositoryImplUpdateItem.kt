/*
 * Changes one cart line by sending a JSON PATCH to the cart's update-item route. The body is built
 * from the line id, the quantity, an instruction, options and an optional add-on, and the reply
 * comes back as a CartOrderResponse.
 */
package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.request.AddOnProductRequestDto
import com.solrivan.services.entities.cart.request.UpdateCartItemRequest
import com.solrivan.services.model.cart.CartOrderResponse
import com.solrivan.services.model.order.Option
import com.solrivan.services.model.order.SelectedAddOnDetails
import io.ktor.client.request.patch
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

/**
 * The caller's domain values are turned into request DTOs here, so callers never build
 * UpdateCartItemRequest themselves.
 */
internal suspend fun CartRepositoryImpl.updateItemBlock(
    cartLineId: String,
    quantity: Int,
    specialInstruction: String?,
    options: List<Option>,
    selectedAddOn: SelectedAddOnDetails?
): CartOrderResponse {
    val endpoint = routes.getUrl(Router.Cart.UPDATE_ITEM)
    val response = httpClient.patch {
        method = HttpMethod.Patch
        url(endpoint)
        contentType(ContentType.Application.Json)
        // A null specialInstruction is sent as an empty string. Each Option goes through toDto in
        // list order, and a possibly null selectedAddOn is passed unchanged to
        // AddOnProductRequestDto.from.
        setBody(
            UpdateCartItemRequest(
                cartLineId,
                quantity,
                specialInstruction ?: "",
                options.map { it.toDto() },
                AddOnProductRequestDto.from(selectedAddOn)
            )
        )
    }
    // The reply is read with orderResponseBody rather than submitResponseBody, so it yields a
    // CartOrderResponse.
    return response.orderResponseBody()
}
