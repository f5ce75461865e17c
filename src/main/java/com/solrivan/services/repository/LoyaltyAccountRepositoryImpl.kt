/*
 * Calls a loyalty accounts HTTP API to look up, enroll, update and delete accounts and to post a
 * register request. Each call is wrapped in buildCbResult. All requests go through one client that
 * shares the injected cookie storage. Create and update both fill their JSON body through
 * buildAccountBody, and the update flag controls whether email and channel are included. Response
 * bodies are decoded into DTOs and checked before any account is built from them.
 */
package com.solrivan.services.repository

import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.entities.Router
import com.solrivan.services.entities.loyalty.request.LoyaltyEnrollRequestDto
import com.solrivan.services.entities.loyalty.response.LoyaltyAccountDeleteResponseDto
import com.solrivan.services.entities.loyalty.response.LoyaltyAccountPatchResponseDto
import com.solrivan.services.entities.loyalty.response.LoyaltyAccountResponseDto
import com.solrivan.services.entities.loyalty.response.checkApiErrors
import com.solrivan.services.ktor.ClearableCookiesStorage
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.model.loyalty.LoyaltyAccountParams
import com.solrivan.services.store.shoppingcart.builder.buildCbResult
import com.diamondedge.logging.logging
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.Dispatchers
import kotlinx.datetime.LocalDate

internal class LoyaltyAccountRepositoryImpl(
    baseHttpClient: HttpClient,
    private val cookiesStorage: ClearableCookiesStorage,
    private val routes: ApiRouteProvider,
    private val marketingRepo: MarketingRepository,
) : LoyaltyAccountRepository {
    /**
     * config returns a new client that copies the base client's setup and adds HttpCookies on
     * cookiesStorage. Cookies then carry across every request made here, and baseHttpClient itself
     * is left unchanged.
     */
    private val httpClient = baseHttpClient.config {
        install(HttpCookies) { storage = cookiesStorage }
    }

    override suspend fun findAccountByEmail(email: String): CBResult<LoyaltyAccount> =
        buildCbResult(Dispatchers.Default) {
            val key = routes.getAccountKey()

            // Only the lookup sends the subscription key header. The other calls rely on the
            // cookie client and the route URL alone.
            val response = httpClient.get(routes.getUrl(Router.Loyalty.ACCOUNTS)) {
                url {
                    parameters.append("email", email)
                    // One comma-separated include value asks for all these related sections in a
                    // single response rather than one parameter per section.
                    parameters.append("include", "rewards,detail,points_summary,coupons,event_summary")
                }
                headers { append("Ocp-Apim-Subscription-Key", key) }
            }
            val body: LoyaltyAccountResponseDto = response.body()
            // If the checked body has no data, let yields null instead of an account. What that
            // null becomes is decided inside buildCbResult.
            body.checkApiErrors().data?.let { LoyaltyAccount.from(it) }
        }

    override suspend fun createAccount(params: LoyaltyAccountParams): CBResult<LoyaltyAccount> =
        buildCbResult(Dispatchers.Default) {
            val response = httpClient.post(routes.getUrl(Router.Loyalty.ACCOUNTS)) {
                // Passing false keeps the email and adds channel "app", so the body is an
                // enrollment request.
                buildAccountBody(this, params, false)
            }
            val body: LoyaltyAccountResponseDto = response.body()
            checkResponse(body)?.let { LoyaltyAccount.from(it) }
        }

    override suspend fun updateAccount(
        params: LoyaltyAccountParams,
        externalCustomerId: String,
    ): CBResult<Unit> =
        buildCbResult(Dispatchers.Default) {
            val response = httpClient.patch(routes.getUrl(Router.Loyalty.ACCOUNTS)) {
                url {
                    // The account to change is named in the query string, not in the body.
                    parameters.append("externalCustomerId", externalCustomerId)
                    parameters.append("action", "update")
                }
                // Passing true leaves email null and skips channel, so an update cannot change the
                // email through this body.
                buildAccountBody(this, params, true)
            }
            val body: LoyaltyAccountPatchResponseDto = response.body()
            // The result is only the outcome of checkResponse. Nothing from the patch response is
            // mapped into a model.
            checkResponse(body)
        }

    private fun buildAccountBody(
        requestBuilder: HttpRequestBuilder,
        params: LoyaltyAccountParams,
        isAccountUpdate: Boolean,
    ) {
        // Birthday is sent only when a month is known. A missing year becomes 1904, a leap year
        // so that February 29 is kept, and a missing day becomes 1, so month 7 alone gives
        // "1904-07-01". LocalDate throws for an impossible date such as February 30.
        val strBirthday =
            if (params.birthMonth != null) LocalDate(
                params.birthYear ?: DEFAULT_BIRTH_YEAR,
                params.birthMonth,
                params.birthDay ?: DEFAULT_BIRTH_DAY
            )
                .toString() else null

        // The same request DTO serves both enroll and update. Only email and channel differ
        // between the two modes.
        LoyaltyEnrollRequestDto(
            email = if (isAccountUpdate) null else params.email,
            firstName = params.firstName,
            lastName = params.lastName,
            mobilePhone = params.mobilePhone,
            birthDate = strBirthday,
            unsubscribed = params.unsubscribed,
        ).apply {
            // channel is only sent when enrolling
            if (!isAccountUpdate) this.channel = "app"
        }.also {
            // The content type is set on the shared builder before the body, so the DTO is sent as
            // JSON.
            requestBuilder.contentType(ContentType.Application.Json)
            requestBuilder.setBody(it)
        }
    }

    override suspend fun sitecoreRegister(): CBResult<Unit> =
        buildCbResult {
            // The response is never read or checked. The block yields Unit whenever the post
            // returns.
            httpClient.post(routes.getUrl(Router.Loyalty.SITECORE_REGISTER)) {
                contentType(ContentType.Application.Json)
                setBody(Unit)
            }
            Unit
        }

    override suspend fun deleteLoyaltyAccount(externalCustomerId: String): CBResult<Unit> =
        buildCbResult {
            // A DELETE carries no body here, so channel goes in the query string instead of the
            // DTO.
            val response = httpClient.delete(routes.getUrl(Router.Loyalty.ACCOUNTS)) {
                url {
                    parameters.append("externalCustomerId", externalCustomerId)
                    parameters.append("channel", "app")
                }
            }
            val body: LoyaltyAccountDeleteResponseDto = response.body()
            checkResponse(body)
        }


    companion object {
        /**
         * Day and year defaults let buildAccountBody form a full date when only the month is
         * known.
         */
        private const val DEFAULT_BIRTH_DAY = 1
        private const val DEFAULT_BIRTH_YEAR = 1904
        private val logger = logging()
    }
}
