/*
 * Calls a remote waitlist HTTP API through a Ktor HttpClient and wraps each call's outcome in
 * CBResult via runCatchingCB. Each method asks ApiRouteProvider for a key and a URL template,
 * fills the template's placeholders, and sends the key in a subscription header. Most methods then
 * decode a DTO and map it to a model type, while checkIn decodes straight into its model. Join and
 * update send the party details as query parameters and share responseBody for decoding. No state
 * is kept between calls beyond the two injected collaborators.
 */
package com.solrivan.services.repository

import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.entities.Router
import com.solrivan.services.entities.waitlist.response.AddUpdateResponseDto
import com.solrivan.services.entities.waitlist.response.CancelResponseDto
import com.solrivan.services.entities.waitlist.response.GetStatusResponseDto
import com.solrivan.services.entities.waitlist.response.GetVisitStatusResponseDto
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.runCatchingCB
import com.solrivan.services.model.waitlist.AddUpdateGetResponse
import com.solrivan.services.model.waitlist.CancelResponse
import com.solrivan.services.model.waitlist.CheckinResponse
import com.solrivan.services.model.waitlist.GetStatusResponse
import com.solrivan.services.model.waitlist.GetVisitStatusResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse

class WaitlistRepositoryImpl(
    private val routes: ApiRouteProvider,
    private val httpClient: HttpClient
) : WaitlistRepository {
    override suspend fun joinWaitList(
        siteId: String,
        partySize: Int,
        firstName: String,
        lastName: String,
        phoneNumber: String
    ): CBResult<AddUpdateGetResponse> = runCatchingCB {
        // The key is read on every call, so the header always carries whatever the provider
        // returns at that moment.
        val dineTimeKey = routes.getDineTimeKey()
        // String.replace swaps every occurrence of the placeholder, so a template such as
        // "/sites/{{siteId}}/waitlist" with siteId "42" becomes "/sites/42/waitlist". A template
        // without the placeholder is sent unchanged.
        httpClient.post(routes.getUrl(Router.WaitList.JOIN_WAIT_LIST)
            .replace(SITE_ID, siteId)) {
            headers {
                append(HttpHeaderSubscriptionKey, dineTimeKey)
            }
            // These query parameters are added to the URL parsed from the filled template. For
            // example, partySize 4 becomes PartySize=4.
            url {
                parameters.append(PartySize, partySize.toString())
                parameters.append(FirstName, firstName)
                parameters.append(LastName, lastName)
                parameters.append(PhoneNumber, phoneNumber)
            }
        }.responseBody()
    }

    override suspend fun updateWaitList(
        visitId: String,
        siteId: String,
        partySize: Int,
        firstName: String,
        lastName: String,
        phoneNumber: String
    ): CBResult<AddUpdateGetResponse> = runCatchingCB {
        val dineTimeKey = routes.getDineTimeKey()
        // The PATCH fills both siteId and visitId. It resends all four party details, not just the
        // changed ones.
        httpClient.patch(routes.getUrl(Router.WaitList.UPDATE_WAIT_LIST)
            .replace(SITE_ID, siteId)
            .replace(VISIT_ID, visitId)) {
            headers {
                append(HttpHeaderSubscriptionKey, dineTimeKey)
            }
            url {
                parameters.append(PartySize, partySize.toString())
                parameters.append(FirstName, firstName)
                parameters.append(LastName, lastName)
                parameters.append(PhoneNumber, phoneNumber)
            }
        }.responseBody()
    }

    override suspend fun getStoreWaitListStatus(
        siteId: String,
        partySize: Int
    ): CBResult<GetStatusResponse> = runCatchingCB {
        val dineTimeKey = routes.getDineTimeKey()
        // Only the site and the party size go to the status lookup, so the answer is not tied to
        // any visit.
        httpClient.get(routes.getUrl(Router.WaitList.GET_STATUS)
            .replace(SITE_ID, siteId)) {
            headers {
                append(HttpHeaderSubscriptionKey, dineTimeKey)
            }
            url {
                parameters.append(PartySize, partySize.toString())
            }
        }.body<GetStatusResponseDto>().let {
            GetStatusResponse.from(it)
        }
    }

    override suspend fun getVisitWaitListStatus(
        siteId: String,
        visitId: String
    ): CBResult<GetVisitStatusResponse> = runCatchingCB {
        val dineTimeKey = routes.getDineTimeKey()
        // This is a GET with no query parameters, because the visit is identified only by the
        // path.
        httpClient.get(routes.getUrl(Router.WaitList.GET_USER_STATUS)
            .replace(SITE_ID, siteId)
            .replace(VISIT_ID, visitId)) {
            headers {
                append(HttpHeaderSubscriptionKey, dineTimeKey)
            }
        }.body<GetVisitStatusResponseDto>().let {
            GetVisitStatusResponse.from(it)
        }
    }

    override suspend fun cancelWaitList(
        siteId: String,
        visitId: String
    ): CBResult<CancelResponse> = runCatchingCB {
        val dineTimeKey = routes.getDineTimeKey()
        // Cancelling is a POST with no body and no parameters; the two path values select the
        // visit.
        httpClient.post(routes.getUrl(Router.WaitList.CANCEL_WAIT_LIST)
            .replace(SITE_ID, siteId)
            .replace(VISIT_ID, visitId)) {
            headers {
                append(HttpHeaderSubscriptionKey, dineTimeKey)
            }
        }.body<CancelResponseDto>().let {
            CancelResponse.from(it)
        }
    }

    override suspend fun checkIn(confirmationNumber: String): CBResult<CheckinResponse> = runCatchingCB {
        val dineTimeKey = routes.getDineTimeKey()
        // This placeholder is written inline rather than as a companion constant, so it must match
        // the CHECK_IN template exactly.
        httpClient.post(routes.getUrl(Router.WaitList.CHECK_IN)
            .replace("{{confirmationNumber}}", confirmationNumber)) {
            headers {
                append(HttpHeaderSubscriptionKey, dineTimeKey)
            }
        }.body<CheckinResponse>()
    }

    /**
     * Join and update both answer with the same DTO shape, so they share this one decoding and
     * mapping step.
     */
    private suspend fun HttpResponse.responseBody() = body<AddUpdateResponseDto>().let {
        AddUpdateGetResponse.from(it)
    }

    private companion object {
        /**
         * These tokens must match the placeholders in the route templates character for character,
         * including the double braces.
         */
        const val SITE_ID = "{{siteId}}"
        const val VISIT_ID = "{{visitId}}"
        const val PartySize = "PartySize"
        const val FirstName = "FirstName"
        const val LastName = "LastName"
        const val PhoneNumber = "PhoneNumber"

        /**
         * This is the header name Azure API Management uses for subscription keys.
         */
        const val HttpHeaderSubscriptionKey = "Ocp-Apim-Subscription-Key"
    }
}
