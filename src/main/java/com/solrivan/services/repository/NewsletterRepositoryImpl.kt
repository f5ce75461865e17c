/*
 * Submits newsletter sign-ups, plain or SMS, as JSON PUT requests and reduces each reply to its
 * request id. Each public method builds a request object, passes it to a private sender, then
 * either takes the requestId out of the NewsletterSignupResponse or carries the failure value into
 * a new CBResult. Each sender looks up the route URL and account key on every call and sends the
 * key as a header.
 */
package com.solrivan.services.repository

import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.entities.Router
import com.solrivan.services.entities.newsletter.request.NewsletterSignupRequest
import com.solrivan.services.entities.newsletter.request.NewsletterSmsSignupRequest
import com.solrivan.services.entities.newsletter.response.NewsletterSignupResponse
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.runCatchingCB

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class NewsletterRepositoryImpl internal constructor(internal val routes: ApiRouteProvider,
                                                    internal val httpClient: HttpClient): NewsletterRepository {
    override suspend fun signUp(firstName: String,
                                lastName: String,
                                email: String,
                                zipCode: String,
                                promotionId: String): CBResult<String> {
        // The last three arguments are the same for every plain sign-up, so callers cannot change
        // them.
        val data = NewsletterSignupRequest(
            firstName,
             lastName,
             email,
             zipCode,
             promotionId,
             true,
             false,
             1)

        val result = this.signUpUser(data)
        if (result.isSuccess) {
            // This cast depends on the isSuccess check above. Only requestId is returned, and the
            // rest of the response is dropped.
            return CBResult.success((result.value as NewsletterSignupResponse).requestId)
        }
        // The failure value is wrapped again so it can move from CBResult of
        // NewsletterSignupResponse to CBResult of String.
        return CBResult(result.value)
    }

    override suspend fun smsSignUp(firstName: String,
                                   lastName: String,
                                   email: String,
                                   zipCode: String,
                                   promotionId: String,
                                   mobilePhone: String,
                                   emailOptIn: Boolean): CBResult<String> {
        // Here the caller supplies emailOptIn, and only the last two values are fixed.
        val data = NewsletterSmsSignupRequest(
            firstName,
            lastName,
            email,
            zipCode,
            promotionId,
            mobilePhone,
            emailOptIn,
            true,
            1)

        val result = this.smsSignUpUser(data)
        if (result.isSuccess) {
            return CBResult.success((result.value as NewsletterSignupResponse).requestId)
        }
        return CBResult(result.value)
    }

    private suspend fun signUpUser(req: NewsletterSignupRequest): CBResult<NewsletterSignupResponse> {
        return runCatchingCB {
            // The key is read fresh on each call, inside the same runCatchingCB block as the
            // request and body decoding.
            val accountKey = routes.getAccountKey()
            httpClient.put(routes.getUrl(Router.Newsletter.SIGNUP)) {
                contentType(ContentType.Application.Json)
                setBody(req)

                headers {
                    append(OCP_APIM_SUBSCRIPTION_KEY, accountKey)
                }
            }.body<NewsletterSignupResponse>()
        }
    }

    private suspend fun smsSignUpUser(req: NewsletterSmsSignupRequest): CBResult<NewsletterSignupResponse> {
        return runCatchingCB {
            val accountKey = routes.getAccountKey()
            // This mirrors signUpUser except for the route and request type. Both decode the same
            // response type.
            httpClient.put(routes.getUrl(Router.Newsletter.SMS_SIGNUP)) {
                contentType(ContentType.Application.Json)
                setBody(req)

                headers {
                    append(OCP_APIM_SUBSCRIPTION_KEY, accountKey)
                }
            }.body<NewsletterSignupResponse>()
        }
    }

    companion object {
        /**
         * Header name used to send the account key on both sign-up requests.
         */
        private const val OCP_APIM_SUBSCRIPTION_KEY = "Ocp-Apim-Subscription-Key"
    }
}
