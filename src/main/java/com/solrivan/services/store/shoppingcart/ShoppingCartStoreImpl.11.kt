package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.cart.BillingSchemesResponse
import com.solrivan.services.model.cart.isNoSelection
import com.solrivan.services.model.menu.perCatalog
import com.solrivan.services.model.order.Order
import com.solrivan.services.repository.CartRepository
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.shoppingcart.builder.buildOrderV2Request
import com.solrivan.services.store.shoppingcart.model.CartContact
import com.solrivan.services.store.shoppingcart.model.CartCreditCard
import com.solrivan.services.store.shoppingcart.model.CartLoyaltyData
import com.solrivan.services.store.shoppingcart.model.CartMobilePayment
import com.solrivan.services.store.shoppingcart.model.CurbsideVehicle
import com.solrivan.services.store.shoppingcart.model.OrderConfirmation
import com.solrivan.services.store.shoppingcart.model.OrderConfirmationId
import com.diamondedge.logging.logging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.shareIn

internal class ShoppingCartStoreImpl(
    private val accountService: LoyaltyAccountService,
    private val cartRepo: CartRepository,
    scope: CoroutineScope,
) : ShoppingCartStore {

    companion object {
        private val logger = logging()
    }

    private val _orderConfirmation = MutableStateFlow<OrderConfirmation?>(null)

    override val rewardSelection = accountService.rewardSelection

    override val orderLocation = cartRepo.orderLocation
    /**
     * Replays the latest order to late collectors, so each first() call below returns at once. The
     * upstream starts on first collection and then stays active for the life of scope.
     */
    override val currentOrder = cartRepo.currentOrder.shareIn(scope, SharingStarted.Lazily, 1)

    /**
     * Steps run in a fixed order, and each stops the submit once result holds errors. The cart is
     * deleted only after a confirmation has been published.
     */
    override suspend fun submitOrderV2(
        contact: CartContact?,
        card: CartCreditCard?,
        useTokenEx: Boolean,
        vehicle: CurbsideVehicle?,
        loyalty: CartLoyaltyData?,
        smsOptin: Boolean,
        cartMobilePayment: CartMobilePayment?,
        giftCardNumber: String?,
        giftCardPin: String?,
        billingSchemesResponse: BillingSchemesResponse?
    ): ShoppingCartResult {
        return cartResult { result ->
            logger.debug { "submitOrderV2" }

            val cartSum = result.checkCartSummary("submit order") ?: return@cartResult

            // must have order type
            val orderType = currentOrder.first()?.cartMenuType
                ?: error("Missing cart menu type")

            // pickup details for each catalog
            var orderInfo: Order? = null
            // orderInfo is overwritten on each pass, so it ends up holding the result for the last
            // catalog visited.
            orderType perCatalog { catalog ->
                orderInfo = result.checkPickupDetails(cartSum, catalog)
            }
            if (result.errors.isNotEmpty()) {
                // keep what was gathered so far, then stop
                orderInfo!!.postOrder()
                return@cartResult
            }

            // curbside?
            vehicle?.let {
                // Each pass receives the previous orderInfo, so curbside details build up across
                // catalogs.
                orderType perCatalog { catalog ->
                    orderInfo = result.checkCurbsideDetails(orderInfo, vehicle, catalog).postOrder()
                }
            }
            if (result.errors.isNotEmpty()) return@cartResult

            // apply loyalty when no reward is selected
            loyalty?.let {
                // Account data is attached only when no reward is chosen, so it never replaces a
                // selected reward.
                if (rewardSelection.first().isNoSelection) {
                    cartRepo.setLoyaltyData(loyalty.loyaltyAccountId, loyalty.loyaltyAccountEmail )
                }
            }
            if (result.errors.isNotEmpty()) return@cartResult

            // validate the cart in the store's time zone
            val checkedCart = cartRepo.validateCart(orderLocation.firstOrNull()?.storeHours?.timeZoneName)

            // save the validated order
            orderInfo = result.checkCart(checkedCart).postOrder()
            if (result.errors.isNotEmpty()) return@cartResult

            // build the submit request
            getRewardPoints().first().apply {
                // Opt-in applies only to catalogs in the order. For example, smsOptin true on an
                // order without cater gives cater = false.
                val cater = smsOptin && orderType.hasCater
                val eat = smsOptin && orderType.hasEat
                // An empty zone is sent when the location or its store hours are absent.
                val zone = orderLocation.firstOrNull()?.storeHours?.timeZoneName ?: ""

                // The points to be earned are passed as null when no reward points value is
                // available.
                val request = buildOrderV2Request(
                    contact,
                    card,
                    cartMobilePayment,
                    giftCardNumber,
                    giftCardPin,
                    billingSchemesResponse,
                    zone,
                    useTokenEx,
                    eat,
                    cater,
                    loyalty,
                    this?.cartPointsToBeEarned
                ) {
                    // The card check runs inside the builder, and its errors are checked right
                    // after the build.
                    result.checkCreditCard(card)
                }
                if (result.errors.isNotEmpty()) return@cartResult

                val confirmationData = result.checkResponse(
                    cartRepo.submitOrderV2(request)
                )
                // A missing confirmation also stops here, which leaves the cart in place.
                if (result.errors.isNotEmpty() || confirmationData == null) return@cartResult

                // publish the confirmation
                _orderConfirmation.value = OrderConfirmation(
                    OrderConfirmationId.from(confirmationData),
                    orderLocation.value,
                    contact,
                    orderInfo?.delivery?.address,
                    cartSummary.value?.copy(readyTime = orderInfo?.getEarliestReady().toString()),
                    this
                )

                // the account may have earned points, refresh it
                accountService.refresh()

                // all done, clear
                deleteCart()
            }
        }
    }

}
