package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.model.order.Order
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import unnamed.Entitlements
import unnamed.RemoveEntitlementsRequest

/**
 * POSTs the ids of the given entitlements to the remove-entitlements route and
 * reads the updated order from the response.
 */
internal suspend fun CartRepositoryImpl.removeEntitlements(entitlements: List<Entitlements>): Order =
    httpClient.post(routes.getUrl(Router.Cart.REMOVE_ENTITLEMENTS)) {
        // Marks the body for JSON serialization by content negotiation.
        contentType(ContentType.Application.Json)
        // Only each entry's entitlement field is sent. An empty list still posts, just with no
        // ids.
        setBody(RemoveEntitlementsRequest(cartAdjustmentsAndEntitlements = entitlements.map { it.entitlement }))
    }.orderBody()
