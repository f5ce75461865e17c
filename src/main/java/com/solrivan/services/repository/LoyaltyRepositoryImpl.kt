/*
 * Implements the loyalty repository over HTTP. Each method resolves a URL from the route provider,
 * sends a request through the shared cookie-aware client, decodes a response DTO and usually maps
 * it into a model type. Most methods run their request inside buildCbResult, which receives the
 * block's final value. The two receipt scans instead hand the raw response to the points-result
 * converter. Credentials differ by endpoint: some calls send client id and secret headers from
 * getLoyaltyClientAuth, the account lookups send a subscription key chosen by kiosk mode, and the
 * rest add no credential headers of their own.
 */
package com.solrivan.services.repository

import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.entities.Router
import com.solrivan.services.entities.loyalty.response.LoyaltyAccountDeleteResponseDto
import com.solrivan.services.entities.loyalty.response.LoyaltyAccountResponseDto
import com.solrivan.services.entities.loyalty.response.LoyaltyBodyOrError
import com.solrivan.services.entities.loyalty.response.LoyaltyCustomerResponseDto
import com.solrivan.services.entities.loyalty.response.LoyaltyErrorResponseDto
import com.solrivan.services.entities.loyalty.request.LoyaltyDonateRequestDto
import com.solrivan.services.entities.loyalty.request.LoyaltyGetPointsProduct
import com.solrivan.services.entities.loyalty.request.LoyaltyGetPointsRequest
import com.solrivan.services.entities.loyalty.request.redeemcalculator.RedeemCalculatorCartItemDto
import com.solrivan.services.entities.loyalty.request.redeemcalculator.RedeemCalculatorRequestDto
import com.solrivan.services.entities.loyalty.response.donate.LoyaltyDonateResponseDto
import com.solrivan.services.entities.loyalty.response.events.LoyaltyEventResponseDto
import com.solrivan.services.entities.loyalty.response.points.LoyaltyPointsResponseDto
import com.solrivan.services.entities.loyalty.response.points.LoyaltyProductRewardsDto
import com.solrivan.services.entities.loyalty.response.redeemcalculator.LoyaltyRedeemCalculatorResponseDto
import com.solrivan.services.entities.loyalty.response.rewards.LoyaltyRewardsResponseDto
import com.solrivan.services.ktor.ClearableCookiesStorage
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.loyalty.CustomerReward
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.model.loyalty.LoyaltyDonate
import com.solrivan.services.model.loyalty.LoyaltyEvent
import com.solrivan.services.model.loyalty.LoyaltyPoints
import com.solrivan.services.model.loyalty.LoyaltyPointsResult
import com.solrivan.services.model.loyalty.LoyaltyProductRewards
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorOption
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorSendRedeemOption
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.model.order.Order
import com.solrivan.services.repository.converter.ConvertLoyaltyPointsResponse
import com.solrivan.services.repository.converter.buildLoyaltyPointsResult
import com.solrivan.services.store.shoppingcart.builder.buildCbResult
import com.diamondedge.logging.logging

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.request.delete
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.parameters

import kotlinx.coroutines.Dispatchers

/** Loyalty repository backed by the loyalty HTTP APIs. */
class LoyaltyRepositoryImpl(
    baseHttpClient: HttpClient,
    private val cookiesStorage: ClearableCookiesStorage,
    internal val routes: ApiRouteProvider,
    internal val marketingRepo: MarketingRepository,
    private val convertLoyaltyPointsResponse: ConvertLoyaltyPointsResponse
) : LoyaltyRepository {
    
    /**
     * Ktor's config builds a new client from the base client's setup, so the base client gains no
     * cookie plugin. Every request here shares cookiesStorage, so cookies set by one loyalty
     * response are sent with later loyalty calls until that storage is cleared.
     */
    internal val httpClient = baseHttpClient.config {
        install(HttpCookies) {
            storage = cookiesStorage
        }
    }
    
    @Deprecated(message = "External clients should use LoyaltyAccountService")
    override suspend fun createOrUpdateAccount(
        email: String,
        firstName: String,
        lastName: String,
        mobilePhone: String,
        birthYear: Int?,
        birthMonth: Int?,
        birthDay: Int?,
        externalCustomerId: String?,
        unsubscribed: Boolean?
    ): CBResult<LoyaltyAccount> = buildCbResult(Dispatchers.Default) {
        // The pair comes from the route provider and is sent as request headers, not as form
        // fields.
        val (authClientId, authClientSecret) = routes.getLoyaltyClientAuth()
        val client = httpClient
        val url = routes.getUrl(Router.Loyalty.ACCOUNTS)
        // submitForm sends the parameters URL-encoded in the request body. If the decoded response
        // has no data, the block yields null instead of an account.
        client.submitForm(
            url = url,
            formParameters = parameters {
                append("first_name", firstName)
                append("last_name", lastName)
                append("email", email)
                append("mobile_phone", mobilePhone)
                // Missing birth day and year fall back to defaults once a month is known
                if (birthMonth != null) {
                    // A month with no day or year sends day 1 and year 1904, a leap year so that
                    // February 29 stands. For example, month 7 alone is sent as birth_day=1,
                    // birth_month=7, birth_year=1904. Without a
                    // month, no birth fields are sent even if a day or year is given.
                    append("birth_day", (birthDay ?: DEFAULT_BIRTH_DAY).toString())
                    append("birth_month", birthMonth.toString())
                    append("birth_year", (birthYear ?: DEFAULT_BIRTH_YEAR).toString())
                }
                // The external id is sent only when it is non-null. The unsubscribed flag below is
                // always sent, and a null value goes out as "false".
                externalCustomerId?.let { append("external_customer_id", it) }
                append("unsubscribed", (unsubscribed ?: false).toString())
            }
        ) {
            headers {
                append("client_id", authClientId)
                append("client_secret", authClientSecret)
            }
        }.body<LoyaltyAccountResponseDto>().data?.let { LoyaltyAccount.from(it) }
    }
    
    /**
     * This lookup is internal and not an override. isKioskApp picks both the route and the
     * subscription key, so a kiosk caller gets the kiosk accounts route and the kiosk key
     * together.
     */
    internal suspend fun findAccountByEmail(
        email: String,
        isKioskApp: Boolean = false
    ): CBResult<LoyaltyAccount> = buildCbResult(Dispatchers.Default) {
        val accountKey = routes.getAccountKey(isKioskApp)
        val loyaltyRoute = if (isKioskApp) Router.KioskLoyalty.ACCOUNTS else Router.Loyalty.ACCOUNTS
        val client = httpClient
        val url = routes.getUrl(loyaltyRoute)
        val response = client.get(url) {
            url {
                parameters.append("email", email)
                // These include values ask for rewards, detail, points summary, coupons and event
                // summary within the same account response that LoyaltyAccount.from reads.
                parameters.append("include", "rewards,detail,points_summary,coupons,event_summary")
            }
            headers {
                append("Ocp-Apim-Subscription-Key", accountKey)
            }
        }.body<LoyaltyAccountResponseDto>()
        response.data?.let { LoyaltyAccount.from(it) }
    }
    
    /**
     * Only the email query parameter is sent, and the response's data is returned as it stands,
     * without a conversion step.
     */
    override suspend fun getRewards(email: String): CBResult<List<CustomerReward>> = buildCbResult(Dispatchers.Default) {
        val client = httpClient
        val url = routes.getUrl(Router.Loyalty.REWARDS)
        val response = client.get(url) {
            url {
                parameters.append("email", email)
            }
        }.body<LoyaltyRewardsResponseDto>()
        response.data
    }
    
    override suspend fun getPointsToBeEarned(order: Order): CBResult<LoyaltyPoints> = buildCbResult(Dispatchers.Default) {
        val (loyaltyPointsClientId, loyaltyPointsClientSecret) = routes.getLoyaltyClientAuth()
        val client = httpClient
        
        val url = routes.getUrl(Router.Loyalty.POINTS)
        // The points value is the subtotal less any discount, with a null discount counted as 0.0.
        // A subtotal of 25.0 with a discount of 5.0 sends 20.0, and with no discount it sends
        // 25.0. Type and channel are fixed strings, and each cart item becomes one product entry.
        val requestBody = LoyaltyGetPointsRequest(
            type = "purchase",
            value = order.price.subtotal - (order.price.discount ?: 0.0),
            channel = "app",
            productArray = order.cartItems.map { product ->
                LoyaltyGetPointsProduct.from(product)
            }
        )
        // The order is posted as JSON with the client id and secret headers, and the response's
        // data becomes the result.
        val response: LoyaltyPointsResponseDto = client.post(url) {
            headers {
                append("client_id", loyaltyPointsClientId)
                append("client_secret", loyaltyPointsClientSecret)
            }
            contentType(ContentType.Application.Json)
            setBody(requestBody)
        }.body<LoyaltyPointsResponseDto>()
        response.data
    }
    
    override suspend fun getProductAvailableRewards(
        productChainIds: List<Long>
    ): CBResult<List<LoyaltyProductRewards>> = buildCbResult(Dispatchers.Default) {
        val client = httpClient
        // This uses the same route as getPointsToBeEarned, but as a GET with a query parameter
        // instead of a POST body.
        val url = routes.getUrl(Router.Loyalty.POINTS)
        val httpResponse = client.get(url) {
            url {
                // The ids are joined with commas, so [101, 202] is sent as productChainId=101,202.
                // An empty list sends an empty value.
                parameters.append("productChainId", productChainIds.joinToString(","))
            }
        }
        // Fall back to the error body when the success payload can't be read
        val response: LoyaltyBodyOrError<List<LoyaltyProductRewardsDto>> = try {
            // If decoding the list throws, the same response is decoded as the error DTO. If that
            // also throws, the exception leaves the block.
            LoyaltyBodyOrError(httpResponse.body<List<LoyaltyProductRewardsDto>>())
        } catch (e: Exception) {
            LoyaltyBodyOrError(alternateResponse = httpResponse.body<LoyaltyErrorResponseDto>())
        }
        // The wrapped body or error goes through checkResponse. mapNotNull then drops any item
        // that LoyaltyProductRewards.from turns into null.
        checkResponse(response)
            ?.mapNotNull { item ->
                LoyaltyProductRewards.from(item)
            }
    }

    /**
     * Unlike the lookups, this call passes no dispatcher to buildCbResult. It sends a PATCH with
     * the customer id, the count and the detail as a JSON body.
     */
    override suspend fun doLoyaltyDonate(
        externalCustomerId: String,
        pegsToDonate: Int,
        detail: String
    ): CBResult<LoyaltyDonate> = buildCbResult {
        val (authClientId, authClientSecret) = routes.getLoyaltyClientAuth()
        val client = httpClient
        val url = routes.getUrl(Router.Loyalty.DONATE)
        client.patch(url) {
            headers {
                append("client_id", authClientId)
                append("client_secret", authClientSecret)
            }
            contentType(ContentType.Application.Json)
            setBody(LoyaltyDonateRequestDto(externalCustomerId, pegsToDonate, detail))
        }.body<LoyaltyDonateResponseDto>().let { checkResponse(it) }
    }

    override suspend fun calculateRedeemPoints(
        email: String,
        redeemOptions: List<LoyaltyRedeemCalculatorSendRedeemOption>,
        cartItems: List<CartItem>
    ): CBResult<List<LoyaltyRedeemCalculatorOption>> = buildCbResult {
        // At debug level the whole cart list is written to the log through its toString.
        logger.debug { "calculateRedeemPoints cartItems: $cartItems" }
        val (authClientId, authClientSecret) = routes.getLoyaltyClientAuth()
        val client = httpClient
        val url = routes.getUrl(Router.Loyalty.REDEEM_CALCULATOR)

        val requestBody = RedeemCalculatorRequestDto(
            email,
            redeemOptions,
            cartItems.map { RedeemCalculatorCartItemDto.from(it) }
        )

        // The decoded response goes through checkResponseWithRedeemWarning, not the checkResponse
        // used elsewhere.
        client.post(url) {
            headers {
                append("client_id", authClientId)
                append("client_secret", authClientSecret)
            }
            contentType(ContentType.Application.Json)
            setBody(requestBody)
        }.body<LoyaltyRedeemCalculatorResponseDto>().let { checkResponseWithRedeemWarning(it) }
    }
    
    /**
     * Sitecore registration endpoint
     */
    @Deprecated(message = "External clients should use LoyaltyAccountService")
    override suspend fun sitecoreRegister(): CBResult<Unit> = buildCbResult {
        val client = httpClient
        val url = routes.getUrl(Router.Loyalty.SITECORE_REGISTER)
        // The response is never read. The block yields Unit whenever the post call returns.
        client.post(url) {
            contentType(ContentType.Application.Json)
            setBody(Unit)
        }
        // No response body needed - just return success
        Unit
    }
    
    /**
     * Delete loyalty account by external customer ID
     */
    @Deprecated(message = "External clients should use LoyaltyAccountService")
    override suspend fun deleteLoyaltyAccount(externalCustomerId: String): CBResult<Unit> = buildCbResult {
        val client = httpClient
        val url = routes.getUrl(Router.Loyalty.ACCOUNTS)
        // The account to delete is named only by query parameters, with channel fixed to "app".
        // The decoded delete response then passes through checkResponse.
        client.delete(url) {
            url {
                parameters.append("externalCustomerId", externalCustomerId)
                parameters.append("channel", "app")
            }
        }
            .body<LoyaltyAccountDeleteResponseDto>()
            .let { checkResponse(it) }
    }
    
    /**
     * Look up loyalty accounts by phone number
     */
    override suspend fun findAccountByPhone(
        phoneNumber: String,
        isKioskApp: Boolean
    ): CBResult<List<LoyaltyAccount>> = buildCbResult(Dispatchers.Default) {
        // As in findAccountByEmail, isKioskApp picks the route and key together. One phone number
        // can return several customers, so the result is a list with one account per entry, or
        // null when data is absent.
        val accountKey = routes.getAccountKey(isKioskApp)
        val loyaltyRoute = if (isKioskApp) Router.KioskLoyalty.CUSTOMERS else Router.Loyalty.CUSTOMERS
        val client = httpClient
        val url = routes.getUrl(loyaltyRoute)
        val response = client.get(url) {
            url {
                parameters.append("phone", phoneNumber)
            }
            headers {
                append("Ocp-Apim-Subscription-Key", accountKey)
            }
        }.body<LoyaltyCustomerResponseDto>()
        response.data?.map { customerData ->
            LoyaltyAccount.from(customerData)
        }
    }

    /**
     * Scan paid receipt to earn points.
     */
    override suspend fun scanPaidReceipt(email: String, receiptId: String): LoyaltyPointsResult =
        convertLoyaltyPointsResponse.buildLoyaltyPointsResult {
            // The block returns the raw post response, and buildLoyaltyPointsResult turns it into
            // a LoyaltyPointsResult.
            val client = httpClient
            val url = routes.getUrl(Router.Loyalty.SCAN_PAID_RECEIPT)
            client.post(url) {
                url {
                    parameters.append("email", email)
                    parameters.append("receiptId", receiptId)
                }
                contentType(ContentType.Application.Json)
                // Both identifiers travel as query parameters, and the JSON body is an empty
                // object.
                setBody("{}")
            }
        }

    override suspend fun scanOnlineOrderNumber(email: String, onlineOrderNumber: String): LoyaltyPointsResult =
        convertLoyaltyPointsResponse.buildLoyaltyPointsResult {
            val client = httpClient
            // This posts to the same route as scanPaidReceipt. The only difference is that the
            // order number goes in externalOrderNumber instead of receiptId.
            val url = routes.getUrl(Router.Loyalty.SCAN_PAID_RECEIPT)
            client.post(url) {
                url {
                    parameters.append("email", email)
                    parameters.append("externalOrderNumber", onlineOrderNumber)
                }
                contentType(ContentType.Application.Json)
                setBody("{}")
            }
        }
    
    /**
     * Get loyalty events
     */
    override suspend fun getLoyaltyEvents(
        startDate: String,
        endDate: String?
    ): CBResult<List<LoyaltyEvent>> = buildCbResult {
        val client = httpClient
        val url = routes.getUrl(Router.Loyalty.EVENTS)
        val response = client.get(url) {
            url {
                // The include list and startDate are always sent.
                parameters.append("include", "products,event_attributes,related_event,coupons,tenders")
                parameters.append("startDate", startDate)
                // A null or blank endDate leaves the parameter off, so "" and "  " behave like
                // null.
                if (!endDate.isNullOrBlank()) {
                    parameters.append("endDate", endDate)
                }
            }
        }.body<LoyaltyEventResponseDto>()
        // The events are read from the loyalty, customers, events path of the response, and each
        // one is converted with LoyaltyEvent.from.
        response.loyalty.customers.events.map { eventData ->
            LoyaltyEvent.from(eventData)
        }
    }

    /**
     * The birth defaults are used only by createOrUpdateAccount, and the logger only by
     * calculateRedeemPoints.
     */
    companion object {
        internal const val DEFAULT_BIRTH_YEAR = 1904
        internal const val DEFAULT_BIRTH_DAY = 1
        internal val logger = logging()
    }
}
