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
import kotlinx.datetime.LocalDate
import unnamed.Entitlements

/**
 * Cart, billing and gift card calls made over a cart-specific HTTP client. Each public call runs
 * inside runCatchingCB and returns a CBResult.
 */
internal class CartRepositoryImpl(
  baseHttpClient: HttpClient,
  private val routes: ApiRouteProvider,
  private val cookiesStorage: ClearableCookiesStorage,
  private val timeInterceptor: TimeCalibrationInterceptor,
  private val useEarliestReadyAsLeadTime: UseEarliestReadyAsLeadTime
) : CartRepository {
  // cart http client config
  private val httpClient =
    baseHttpClient.config {
      // Cookies are kept in cookiesStorage, the same object checkCookies and validateCart use, so
      // every cart call shares one cookie set.
      install(HttpCookies) {
        storage = cookiesStorage
      }
    }.also {
      it.plugin(HttpSend).intercept { requestBuilder ->
        execute(requestBuilder)
      }
      // Every request from this client passes through timeInterceptor.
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
    // With no stored cookies, a cart GET runs first, so the add goes out with whatever cookies
    // that response set.
    checkCookies()

    val response =
      httpClient.post {
        url(routes.getUrl(Router.Cart.ADD_ITEM_V2))
        headers { append("X-storeID", storeId) }

        setBody(
          AddItemPayloadV2(
            storeProductId = storeProductId.toInt(),
            productChainId = productChainId.toInt(),
            quantity = quantity.toLong(),
            itemSpecialInstructionsDTO = CartAddItemSpecialInstructionsDto(specialInstructions, recipient),
            catalog = catalogName,
            optionList = options,
            selectedAddOn = selectedAddOn
          )
        )
      }

    response.orderResponseBody()
  }

  override suspend fun updateItem(
    cartLineId: String,
    quantity: Int,
    specialInstruction: String,
    options: List<Option>,
    selectedAddOn: SelectedAddOnDetails?
  ): CBResult<CartOrderResponse> = runCatchingCB {
    val request = httpClient.put {
      url(routes.getUrl(Router.Cart.UPDATE_ITEM_V2))
      setBody(
        UpdateItemPayloadV2(
          guid = cartLineId,
          quantity = quantity,
          itemSpecialInstructionsDTO = CartAddItemSpecialInstructionsDto(
            comment = specialInstruction,
            recipient = ""
          ),
          optionList = options,
          selectedAddOn = selectedAddOn
        )
      )
    }

    request.orderResponseBody()
  }

  override suspend fun removeItem(cartLineId: String): CBResult<CartOrderResponse> =
    runCatchingCB {
      val request = httpClient.delete {
        url(routes.getUrl(Router.Cart.REMOVE_ITEM))
        setBody(ItemToRemove(itemGUID = cartLineId))
      }

      request.orderResponseBody()
    }

  // reset shopping cart
  override suspend fun clearCart() = runCatchingCB {
    // Unlike most cart calls, clearing returns an Order built from the DELETE response.
    removeAll().run { Order.from(this, routes.getAssetHost()) }
  }

  // set pick up time, sent as ISO String
  override suspend fun setPickupTime(
    cartMenuType: CartMenuType,
    timeWantedIso: String
  ) = runCatchingCB {
    val response = httpClient.post {
      url(routes.getUrl(Router.Cart.SET_PICKUP_TIME))
      setBody(
        SetPickupTimePayload(
          when (cartMenuType) {
            // OFFLINE menus send useEarliestReadyAsLeadTime(true) in this field, and ONLINE menus
            // send null.
            CartMenuType.OFFLINE -> useEarliestReadyAsLeadTime(true)
            CartMenuType.ONLINE -> null
          },
          timeWantedIso
        )
      )
    }

    response.orderResponseBody()
  }

  override suspend fun getUnavailableTimeSlots(
    storeId: String,
    date: LocalDate
  ): CBResult<List<String>> = runCatchingCB {
    checkCookies()
    // LocalDate.toString() gives ISO 8601 form, the same form getUnavailableTimeSlotsIso takes
    // directly.
    getUnavailableTime(storeId, date.toString())
  }

  override suspend fun getUnavailableTimeSlotsIso(
    storeId: String,
    dateIso: String
  ): CBResult<List<String>> = runCatchingCB {
    checkCookies()
    getUnavailableTime(storeId, dateIso)
  }

  @Deprecated("use the new method submitOrderV2")
  override suspend fun submitOrderV1(
    request: SubmitOrderV1Request
  ): CBResult<CartSubmitResponse> =
    runCatchingCB {
      httpClient.post {
        setBody(request)
      }.submitResponseBody()
    }

  override suspend fun submitOrderV2(
    request: SubmitOrderV2Request
  ): CBResult<CartSubmitResponse> =
    runCatchingCB {
      httpClient.post {
        setBody(request)
      }.submitResponseBody()
    }

  override suspend fun getCart(storeId: String?): CBResult<Order> =
    runCatchingCB {
      checkCookies()

      val response = httpClient.get {
        headers {
          // The store header is added only when storeId is non-null. Otherwise the request carries
          // no X-storeID.
          storeId?.let { append("X-storeID", it) }
        }
      }

      response.orderBody()
    }

  override suspend fun validateCart(storeTimeZoneName: String?): CBResult<CartOrderResponse> = runCatchingCB {
    // The timezone is written to the same storage the cookie plugin reads, before the GET, so it
    // is in place when this request is sent.
    storeTimeZoneName?.let { cookiesStorage.setCartTimezone(it) }
    // Validation is a plain GET of the cart route, mapped to CartOrderResponse rather than Order.
    return@runCatchingCB httpClient.get(urlString = routes.getUrl(Router.Cart.GET_CART))
      .orderResponseBody()
  }

  // set tip
  override suspend fun setTip(
    amount: Double?,
    percentage: String?
  ): CBResult<CartOrderResponse> = runCatchingCB {
    // service call to apply tip
    val response =
      httpClient.post {
        url(routes.getUrl(Router.Cart.SET_TIP))
        setBody(
          setTipPayload {
            this.tipAmount = amount
            this.tipPercentage = percentage
          }
        )
      }

    response.orderResponseBody()
  }

  override suspend fun setPickupVehicle(
    catalog: ProductCatalog,
    basketId: String,
    make: String,
    model: String,
    color: String
  ): CBResult<CartOrderResponse> = runCatchingCB {
    val response =
      httpClient.post {
        url(routes.getUrl(Router.Cart.SET_VEHICLE))
        setBody(
          PickupVehicleDetailPayload(
            catalog = catalog.name.lowercase(),
            basketID = basketId,
            make = make,
            model = model,
            color = color
          )
        )
      }

    response.orderResponseBody()
  }

  override suspend fun setLoyaltyData(
    loyaltyAccountId: String,
    loyaltyAccountEmail: String,
    loyaltyDiscount: Double,
    loyaltyValidationText: String,
    loyaltyRewardIDs: List<Long>,
    loyaltyCouponCodes: List<String>
  ): CBResult<CartOrderResponse> = runCatchingCB {
    val response =
      httpClient.post {
        url(routes.getUrl(Router.Cart.SET_LOYALTY))
        setBody(
          setLoyaltyAccount(
            loyaltyDiscount,
            loyaltyAccountId,
            loyaltyAccountEmail,
            loyaltyRewardIDs,
            loyaltyCouponCodes,
            loyaltyValidationText
          )
        )
      }

    response.orderResponseBody()
  }

  override suspend fun addPromoCode(code: String): CBResult<CartOrderResponse> = runCatchingCB {

    val request = httpClient.post {
      url(routes.getUrl(Router.Cart.ADD_PROMO_CODE))
      // Adding a code sends null and false for the other two fields.
      setBody(PromoCodeRequestDto(code, null, false))
    }

    request.orderResponseBody()
  }

  override suspend fun deletePromoCode(code: String) = runCatchingCB {
    val request = httpClient.put {
      url(routes.getUrl(Router.Cart.DELETE_PROMO_CODE))

      // Removal goes out as a PUT with "DELETE" in the body, not as an HTTP DELETE.
      setBody(PromoCodeDeleteRequestDto(code, "DELETE"))
    }

    request.orderResponseBody()
  }

  override suspend fun setDeliveryMode(
    catalog: ProductCatalog,
    orderMode: OrderMode
  ): CBResult<CartOrderResponse> = runCatchingCB {
    val request = httpClient.post {
      url(routes.getUrl(Router.Cart.SET_DELIVERY_MODE))
      setBody(DeliveryModeRequestDto(orderMode.name.lowercase(), catalog.name.lowercase()))
    }

    request.orderResponseBody()
  }

  override suspend fun setDeliveryAddress(
    catalog: ProductCatalog,
    orderMode: OrderMode,
    deliveryAddress: DeliveryAddress
  ): CBResult<CartOrderResponse> = runCatchingCB {
    val request = httpClient.put {
      url(routes.getUrl(Router.Cart.SET_DELIVERY_ADDRESS))
      setBody(
        DeliveryAddressRequestDto(
          mode = orderMode.name.lowercase(),
          catalog = catalog.name.lowercase(),
          address = deliveryAddress
        )
      )
    }

    request.orderResponseBody()
  }

  override suspend fun getBillingSchemes(): CBResult<BillingSchemesResponse> = runCatchingCB {
    val request = httpClient.get {
      url(routes.getUrl(Router.Billing.GET_BILLING_SCHEMES))
    }

    BillingSchemesResponse.fromDto(request.body())
  }

  override suspend fun getGiftCardBalance(
    cardNumber: Long,
    pin: Int,
    basketGuid: String,
    billingSchemeId: Int
  ): CBResult<GiftCardResponse> = runCatchingCB {
    val request = httpClient.post {
      url(routes.getUrl(Router.Billing.ADD_GIFT_CARD))
      setBody(GiftCardPayloadDto(cardNumber, pin, basketGuid, billingSchemeId))
    }

    GiftCardResponse.fromDto(request.body())
  }

  /**
   * Gift card and tip removal share one PUT and differ only in the entitlement listed. Both map to
   * Order.
   */
  override suspend fun removeGiftCard() = removeEntitlements(listOf(Entitlements.GIFTCARD))

  override suspend fun removeTip() = removeEntitlements(listOf(Entitlements.TIP))

  private suspend fun removeEntitlements(
    entitlements: List<Entitlements>
  ) = runCatchingCB {
    val request = httpClient.put {
      url(routes.getUrl(Router.Cart.REMOVE_ENTITLEMENT))
      setBody(EntitlementsDto(entitlements))
    }

    request.orderBody()
  }

  private suspend fun getUnavailableTime(storeId: String, date: String): List<String> {
    val url = routes.getUrl(Router.Cart.GET_UNAVAILABLE_TIME)

    val request = httpClient.prepareGet {
      url(url)
      // This adds query parameters to the URL set just above. A storeId of 12 gives
      // ...?storeId=12&date=<date>.
      url {
        parameters.append("storeId", storeId)
        parameters.append("date", date)
      }
    }

    val body: List<String> = request.execute().body()

    return body
  }

  private suspend fun removeAll() = httpClient
    .prepareDelete {
      method = HttpMethod.Delete
      url(routes.getUrl(Router.Cart.CLEAR_CART))
      contentType(ContentType.Application.Json)
    }.execute()
    .body<OrderDto>()

  /**
   * When cookies are already stored this does nothing. Otherwise it runs validateCart(null), which
   * leaves the timezone unchanged. Its result is not used; only the cookies its GET leaves in
   * cookiesStorage matter.
   */
  private suspend fun checkCookies() {
    if (cookiesStorage.hasCookies()) return

    validateCart(null)
  }

  /**
   * Both Order mappers take routes.getAssetHost() at the moment the response is read.
   */
  private suspend fun HttpResponse.orderResponseBody(): CartOrderResponse = this
    .body<CartOrderResponseDto>()
    .run { CartOrderResponse.from(this, routes.getAssetHost()) }

  private suspend fun HttpResponse.orderBody(): Order = this
    .body<OrderDto>()
    .run { Order.from(this, routes.getAssetHost()) }

  /**
   * Submit responses are mapped without the asset host.
   */
  private suspend fun HttpResponse.submitResponseBody(): CartSubmitResponse = body<CartSubmitResponseDto>()
    .run { CartSubmitResponse.from(this) }
}
