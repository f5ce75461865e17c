/*
 * Implements CartRepository on an HTTP client of its own, built from the shared client with a
 * cookie store and a time-calibration interceptor added. Each public method runs one request
 * helper inside runCatchingCB and returns the CBResult that produces. clearCart, getCart and both
 * unavailable-slot reads first call checkCookies. Under a mutex, checkCookies validates the cart
 * once when the cookie store is empty, so these calls go out with a cookie. The response helpers
 * at the end decode DTOs and map them to model types, adding the asset host from routes where the
 * model takes one.
 */
package com.solrivan.services.repository

import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.response.CartOrderResponseDto
import com.solrivan.services.entities.cart.response.CartSubmitResponseDto
import com.solrivan.services.entities.cart.submit.SubmitOrderV1Request
import com.solrivan.services.entities.cart.submit.SubmitOrderV2Request
import com.solrivan.services.entities.order.OrderDto
import com.solrivan.services.interactor.cart.UseEarliestReadyAsLeadTime
import com.solrivan.services.ktor.ClearableCookiesStorage
import com.solrivan.services.ktor.clock.TimeCalibrationInterceptor
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.runCatchingCB
import com.solrivan.services.model.cart.BillingSchemesResponse
import com.solrivan.services.model.cart.CartOrderResponse
import com.solrivan.services.model.cart.CartSubmitResponse
import com.solrivan.services.model.cart.GiftCardResponse
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.order.DeliveryAddress
import com.solrivan.services.model.order.Option
import com.solrivan.services.model.order.Order
import com.solrivan.services.model.order.SelectedAddOnDetails
import com.solrivan.services.store.shoppingcart.model.OrderMode
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.plugins.plugin
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.prepareDelete
import io.ktor.client.request.prepareGet
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.LocalDate
import unnamed.Entitlements

internal class CartRepositoryImpl(
  baseHttpClient: HttpClient,
  internal val routes: ApiRouteProvider,
  private val cookiesStorage: ClearableCookiesStorage,
  private val timeInterceptor: TimeCalibrationInterceptor,
  internal val useEarliestReadyAsLeadTime: UseEarliestReadyAsLeadTime
) : CartRepository {
  // cart http client config
  internal val httpClient =
    baseHttpClient.config {
      // Every response's cookies are saved to cookiesStorage and sent on later requests from this
      // client; checkCookies reads that same store to decide whether a session still has to be
      // opened.
      install(HttpCookies) {
        storage = cookiesStorage
      }
    }.also {
      // Passes each request on to the next sender without changing it.
      it.plugin(HttpSend).intercept { requestBuilder ->
        execute(requestBuilder)
      }
      // Hands each outgoing request and its sender to timeInterceptor, whose returned call becomes
      // the result of the send.
      it.plugin(HttpSend).intercept { requestBuilder ->
        timeInterceptor.intercept(this, requestBuilder)
      }
    }

  override suspend fun addItem(
    storeProductId: String,
    productChainId: String,
    quantity: Int,
    specialInstructions: String,
    recipient: String,
    catalogName: String,
    storeId: String,
    options: List<Option>,
    selectedAddOn: SelectedAddOnDetails?
  ) = runCatchingCB {
    addItemBlock(
      storeProductId, productChainId, quantity, specialInstructions, recipient, catalogName, storeId,
      options, selectedAddOn
    )
  }

  override suspend fun updateItem(
    cartLineId: String,
    quantity: Int,
    specialInstruction: String?,
    options: List<Option>,
    selectedAddOn: SelectedAddOnDetails?
  ): CBResult<CartOrderResponse> = runCatchingCB {
    updateItemBlock(cartLineId, quantity, specialInstruction, options, selectedAddOn)
  }

  override suspend fun removeItem(cartLineId: String): CBResult<CartOrderResponse> =
    runCatchingCB { removeItemBlock(cartLineId) }

  // reset shopping cart
  override suspend fun clearCart() = runCatchingCB {
    // Makes sure a cookie exists first, so the clear goes to the cart tied to this client's
    // cookie.
    checkCookies()
    clearCartBlock()
  }

  // set pick up time, sent as ISO String
  override suspend fun setPickupTime(
    cartMenuType: CartMenuType,
    timeWantedIso: String
  ) = runCatchingCB { requestSetPickupTime(timeWantedIso, cartMenuType) }

  override suspend fun getUnavailableTimeSlots(
    storeId: String,
    date: LocalDate
  ): CBResult<List<String>> = runCatchingCB {
    checkCookies()
    // LocalDate.toString gives ISO-8601 year-month-day text, which is sent as the date query
    // value.
    getUnavailableTime(storeId, date.toString())
  }

  override suspend fun getUnavailableTimeSlotsIso(
    storeId: String,
    dateIso: String
  ): CBResult<List<String>> = runCatchingCB {
    checkCookies()
    // Named arguments because the helper takes storeId and the date in the other order.
    fetchUnavailableTimeSlotsIso(dateIso = dateIso, storeId = storeId)
  }

  @Deprecated("use the new method submitOrderV2")
  override suspend fun submitOrderV1(
    request: SubmitOrderV1Request
  ): CBResult<CartSubmitResponse> =
    runCatchingCB { submitOrderV1Block(request) }

  override suspend fun submitOrderV2(
    request: SubmitOrderV2Request
  ): CBResult<CartSubmitResponse> =
    runCatchingCB { submitOrderV2Block(request) }

  override suspend fun getCart(storeId: String): CBResult<Order> =
    runCatchingCB {
      // A cookie must exist before the read, or the server has no cart to match this client to.
      checkCookies()
      getCartOrder(storeId)
    }

  override suspend fun validateCart(storeTimeZoneName: String?): CBResult<CartOrderResponse> = runCatchingCB {
    // No checkCookies here: checkCookies calls validateCart while holding its lock, and Mutex is
    // not reentrant, so waiting on that lock from inside would never finish.
    validateCartBlock(storeTimeZoneName)
  }

  // set tip
  override suspend fun setTip(
    amount: Double?,
    percentage: String?
  ): CBResult<CartOrderResponse> = runCatchingCB { requestSetTip(amount, percentage) }

  override suspend fun setPickupVehicle(
    catalog: ProductCatalog,
    basketId: String,
    make: String,
    model: String,
    color: String
  ): CBResult<CartOrderResponse> = runCatchingCB {
    requestSetPickupVehicle(catalog, basketId, make, model, color)
  }

  override suspend fun setLoyaltyData(
    loyaltyAccountId: String?,
    loyaltyAccountEmail: String?,
    loyaltyDiscount: Double,
    loyaltyValidationText: String,
    loyaltyRewardIDs: List<Long>,
    loyaltyCouponCodes: List<String>
  ): CBResult<CartOrderResponse> = runCatchingCB {
    // orEmpty turns a null account id or email into an empty string, so the helper always receives
    // non-null text.
    setLoyaltyDataBlock(
      loyaltyDiscount = loyaltyDiscount,
      loyaltyAccountId = loyaltyAccountId.orEmpty(),
      loyaltyAccountEmail = loyaltyAccountEmail.orEmpty(),
      loyaltyRewardIDs = loyaltyRewardIDs,
      loyaltyCouponCodes = loyaltyCouponCodes,
      loyaltyValidationText = loyaltyValidationText
    )
  }

  override suspend fun addPromoCode(code: String): CBResult<CartOrderResponse> =
    runCatchingCB { addPromoCodeBlock(code) }

  /**
   * Result type is inferred from deletePromoCodeResponse.
   */
  override suspend fun deletePromoCode(code: String) = runCatchingCB { deletePromoCodeResponse(code) }

  override suspend fun setDeliveryMode(
    catalog: ProductCatalog,
    orderMode: OrderMode
  ): CBResult<CartOrderResponse> = runCatchingCB { setDeliveryModeBlock(catalog, orderMode) }

  override suspend fun setDeliveryAddress(
    catalog: ProductCatalog,
    orderMode: OrderMode,
    deliveryAddress: DeliveryAddress
  ): CBResult<CartOrderResponse> = runCatchingCB {
    setDeliveryAddressBlock(catalog, orderMode, deliveryAddress)
  }

  override suspend fun getBillingSchemes(): CBResult<BillingSchemesResponse> =
    runCatchingCB { getBillingSchemesResponse() }

  override suspend fun getGiftCardBalance(
    cardNumber: Long,
    pin: Int,
    basketGuid: String,
    billingSchemeId: Int
  ): CBResult<GiftCardResponse> = runCatchingCB {
    fetchGiftCardBalance(cardNumber, pin, basketGuid, billingSchemeId)
  }

  /**
   * Gift card and tip removal share one call and differ only in the entitlement listed. Both map to
   * Order.
   */
  override suspend fun removeGiftCard() = runCatchingCB { removeEntitlements(listOf(Entitlements.GIFTCARD)) }

  /**
   * Same call as removeGiftCard, listing only the tip entitlement.
   */
  override suspend fun removeTip() = runCatchingCB { removeEntitlements(listOf(Entitlements.TIP)) }

  internal suspend fun getUnavailableTime(storeId: String, date: String): List<String> {
    // Base address comes from routes; the query values are added below.
    val url = routes.getUrl(Router.Cart.GET_UNAVAILABLE_TIME)

    // prepareGet only builds the statement; nothing is sent until execute runs.
    val request = httpClient.prepareGet {
      // Sets the whole route first, then the block below appends to its query, giving for example
      // ?storeId=12&date=... after the route path.
      url(url)
      url {
        parameters.append("storeId", storeId)
        parameters.append("date", date)
      }
    }

    // Decodes the body as a list of strings; a body of another shape makes body() throw, which the
    // caller's runCatchingCB turns into a failed result.
    val body: List<String> = request.execute().body()

    return body
  }

  /**
   * Returns the raw OrderDto; unlike orderBody, it is not mapped to Order.
   */
  internal suspend fun removeAll() = httpClient
    .prepareDelete {
      method = HttpMethod.Delete
      url(routes.getUrl(Router.Cart.CLEAR_CART))
      // Declares JSON even though no body is set on this request.
      contentType(ContentType.Application.Json)
    }.execute()
    .body<OrderDto>()

  /**
   * When cookies are already stored this does nothing. Otherwise it runs validateCart(null). Its
   * result is not used; only the cookies its call leaves in cookiesStorage matter.
   */
  internal suspend fun checkCookies(): Unit = cookiesMutex.withLock {
    // One call at a time: callers without a cookie wait for the first one's instead of each
    // opening a session of its own, whose cookie could arrive last and point the cart elsewhere.
    if (cookiesStorage.hasCookies()) return@withLock

    // Only the cookies this call leaves behind matter; a null time zone name is passed because
    // none is known here.
    validateCart(null)
  }

  /**
   * One lock per repository instance, so only calls on the same instance wait for each other.
   */
  private val cookiesMutex = Mutex()

  /**
   * Decodes the DTO, then builds the model with the asset host from routes.
   */
  internal suspend fun HttpResponse.orderResponseBody(): CartOrderResponse = this
    .body<CartOrderResponseDto>()
    .run { CartOrderResponse.from(this, routes.getAssetHost()) }

  internal suspend fun HttpResponse.orderBody(): Order = this
    .body<OrderDto>()
    .run { Order.from(this, routes.getAssetHost()) }

  /**
   * Unlike the two helpers above, this mapping takes no asset host.
   */
  internal suspend fun HttpResponse.submitResponseBody(): CartSubmitResponse = body<CartSubmitResponseDto>()
    .run { CartSubmitResponse.from(this) }
}
