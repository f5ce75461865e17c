/*
 * Fetches peg information for one product chain from the redeem-engine loyalty route. It sends a
 * GET request to that route with the chain id as a query parameter and decodes the JSON body into
 * ProductPegInfoResponseDto. The decoded body goes to checkResponse, and whatever that returns
 * becomes the value wrapped by buildCbResult.
 */
package com.solrivan.services.repository

import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.entities.Router
import com.solrivan.services.entities.loyalty.response.redeemengine.ProductPegInfoResponseDto
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.loyalty.RedeemEngineProductPegInfo
import com.solrivan.services.store.shoppingcart.builder.buildCbResult
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.ContentType
import io.ktor.http.contentType

class RedeemEngineRepositoryImpl(
    private val httpClient: HttpClient,
    private val routes: ApiRouteProvider
) : RedeemEngineRepository {

    override suspend fun getProductPegInfo(
        productChainId: String
    ): CBResult<List<RedeemEngineProductPegInfo>> = buildCbResult {
        val endpoint = routes.getUrl(Router.Loyalty.REDEEMENGINE)

        val response = httpClient.get(endpoint) {
            contentType(ContentType.Application.Json)
            // The id is sent as the productChainId query parameter, not in a body, so it is
            // appended to the URL as given.
            parameter("productChainId", productChainId)
        }

        val resp = response.body<ProductPegInfoResponseDto>()
        checkResponse(resp)
    }
}
