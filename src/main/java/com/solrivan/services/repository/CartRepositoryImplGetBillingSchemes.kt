package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.response.BillingSchemesResponseDto
import com.solrivan.services.model.cart.BillingSchemesResponse
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Low-level HTTP helper for [CartRepositoryImpl.getBillingSchemes].
 * Issues a GET to the `GET_BILLING_SCHEMES` route and parses the billing-schemes payload.
 */
internal suspend fun CartRepositoryImpl.getBillingSchemesResponse(): BillingSchemesResponse = httpClient.get(routes.getUrl(Router.Cart.GET_BILLING_SCHEMES)) {
    // No body is sent, so this header only labels the request; the DTO is mapped through
    // BillingSchemesResponse.from before returning.
    contentType(ContentType.Application.Json)
}.body<BillingSchemesResponseDto>().let { BillingSchemesResponse.from(it) }
