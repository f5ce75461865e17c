/*
 * Adds a product to the cart. This CartRepositoryImpl extension checks cookies, posts the item
 * fields as a JSON AddItemRequest to the add-item route, and passes the reply to
 * orderResponseBody, which yields the CartOrderResponse. It uses the repository's httpClient and
 * routes.
 */
package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.request.AddItemRequest
import com.solrivan.services.entities.cart.request.AddOnProductRequestDto
import com.solrivan.services.model.cart.CartOrderResponse
import com.solrivan.services.model.order.Option
import com.solrivan.services.model.order.SelectedAddOnDetails
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal suspend fun CartRepositoryImpl.addItemBlock(storeProductId: String,
                                                     productChainId: String,
                                                     quantity: Int,
                                                     specialInstructions: String,
                                                     recipient: String,
                                                     catalogName: String,
                                                     storeId: String,
                                                     options: List<Option>,
                                                     selectedAddOn: SelectedAddOnDetails?,): CartOrderResponse {
    // This runs before the POST is built, so the cookie check always comes before the network
    // call.
    checkCookies()
    val cartOrderResponse =
        httpClient.post(routes.getUrl(Router.Cart.ADD_ITEM_TO_CART)) {
            contentType(ContentType.Application.Json)
            setBody(AddItemRequest(
                storeProductId,
                productChainId,
                quantity,
                specialInstructions,
                recipient,
                catalogName,
                storeId,
                options.map { it.toDto() },
                AddOnProductRequestDto.from(selectedAddOn),)
            )
        }
    return cartOrderResponse.orderResponseBody()
}
