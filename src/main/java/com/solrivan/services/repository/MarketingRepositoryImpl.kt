/*
 * Creates a marketing account by posting a JSON request to the marketing account route and
 * returning the outcome as a CBResult<Unit>. The URL and the subscription key both come from the
 * injected route provider. The request body combines the caller's fields with two fixed constants,
 * and the shared Ktor client sends it. The whole call runs inside buildCbResult on the default
 * dispatcher.
 */
package com.solrivan.services.repository

import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.entities.Router
import com.solrivan.services.entities.marketing.MarketingAddCustomerRequestDto
import com.solrivan.services.model.CBResult
import com.solrivan.services.store.shoppingcart.builder.buildCbResult

import io.ktor.client.HttpClient
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlinx.coroutines.Dispatchers

/**
 * Sent unchanged as the aadb2cOID field of every account request; no caller value replaces it.
 */
private const val AAD_B2C_OID = "00000000-0000-0000-0000-000000000000"

/**
 * Fixed promotion id attached to every account request, so callers of createAccount cannot choose
 * one.
 */
private const val PROMOTION_ID = "ds-registered-guest"

class MarketingRepositoryImpl(
    private val httpClient: HttpClient,
    private val routes: ApiRouteProvider,
) : MarketingRepository {
    override suspend fun createAccount(
        firstName: String,
        lastName: String,
        emailAddress: String,
        zipCode: String?,
        mobilePhone: String,
        emailMarketingOptIn: Boolean,
    ): CBResult<Unit> =
        buildCbResult(Dispatchers.Default) {
            httpClient.post(routes.getUrl(Router.Marketing.ACCOUNT)) {
                // The key is read from the route provider on each call and sent in the
                // Ocp-Apim-Subscription-Key header.
                val accountKey = routes.getMarketingAccountKey()
                headers {
                    append("Ocp-Apim-Subscription-Key", accountKey)
                }
                contentType(ContentType.Application.Json)

                val body = MarketingAddCustomerRequestDto(
                    aadb2cOID = AAD_B2C_OID,
                    firstName = firstName,
                    lastName = lastName,
                    emailAddress = emailAddress,
                    zipCode = zipCode,
                    mobilePhone = mobilePhone,
                    promotionId = PROMOTION_ID,
                    emailMarketingOptIn = emailMarketingOptIn,
                )

                setBody(body)
            }
            // The response is not inspected here; a post that completes yields Unit as the success
            // value.
            Unit
        }
}
