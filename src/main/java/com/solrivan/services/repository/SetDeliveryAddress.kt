package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.request.SetDeliveryAddressRequest
import com.solrivan.services.model.cart.CartOrderResponse
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.order.DeliveryAddress
import com.solrivan.services.store.shoppingcart.model.OrderMode
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * POSTs a `SetDeliveryAddressRequest` built via
 * `SetDeliveryAddressRequest.from(catalog, mode, address)`. When that returns null,
 * the request is sent with a null body.
 */
internal suspend fun CartRepositoryImpl.setDeliveryAddressBlock(
    catalog: ProductCatalog,
    mode: OrderMode,
    address: DeliveryAddress,
): CartOrderResponse =
    httpClient.post(routes.getUrl(Router.Cart.SET_DELIVERY_ADDRESS)) {
        contentType(ContentType.Application.Json)
        // Catalog and mode are used only to build the body. Whether a combination yields a request
        // or null is decided by `from`, not here.
        setBody(SetDeliveryAddressRequest.from(catalog, mode, address))
    }.orderResponseBody()
