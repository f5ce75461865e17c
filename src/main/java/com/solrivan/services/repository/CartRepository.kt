/*
 * Declares the suspending cart operations: reading and clearing the cart, adding and editing
 * lines, loyalty, delivery or pickup details, scheduling, validation, order submission, gift
 * cards, promo codes and tips. Every call wraps its payload in CBResult. Most mutations return
 * CartOrderResponse, but getCart, clearCart, removeGiftCard and removeTip return a full Order.
 * After a line is added, removeItem and updateItem address it by its cartLineId.
 */
package com.solrivan.services.repository

import com.solrivan.services.entities.cart.submit.SubmitOrderV1Request
import com.solrivan.services.entities.cart.submit.SubmitOrderV2Request
import com.solrivan.services.model.CBResult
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
import kotlinx.datetime.LocalDate

interface CartRepository {
    // Cart Management
    suspend fun getCart(storeId: String): CBResult<Order>
    suspend fun clearCart(): CBResult<Order>
    suspend fun removeItem(cartLineId: String): CBResult<CartOrderResponse>
    suspend fun getBillingSchemes(): CBResult<BillingSchemesResponse>
    suspend fun addItem(
        storeProductId: String,
        productChainId: String,
        quantity: Int,
        specialInstructions: String,
        recipient: String,
        catalogName: String,
        storeId: String,
        options: List<Option>,
        selectedAddOn: SelectedAddOnDetails?
    ): CBResult<CartOrderResponse>

    /**
     * Unlike addItem, the special instruction here is nullable, and the product and store
     * identifiers are not passed again.
     */
    suspend fun updateItem(
        cartLineId: String,
        quantity: Int,
        specialInstruction: String?,
        options: List<Option>,
        selectedAddOn: SelectedAddOnDetails?
    ): CBResult<CartOrderResponse>

    // Loyalty
    suspend fun setLoyaltyData(
        loyaltyAccountId: String?,
        loyaltyAccountEmail: String?,
        loyaltyDiscount: Double = 0.0,
        loyaltyValidationText: String = "",
        loyaltyRewardIDs: List<Long> = emptyList(),
        loyaltyCouponCodes: List<String> = emptyList()
    ): CBResult<CartOrderResponse>

    // Delivery/Pickup
    suspend fun setDeliveryAddress(
        catalog: ProductCatalog,
        orderMode: OrderMode,
        deliveryAddress: DeliveryAddress
    ): CBResult<CartOrderResponse>

    /**
     * This is the only delivery or pickup setter that takes an explicit basketId.
     */
    suspend fun setPickupVehicle(
        catalog: ProductCatalog,
        basketId: String,
        make: String,
        model: String,
        color: String,
    ): CBResult<CartOrderResponse>

    suspend fun setDeliveryMode(
        catalog: ProductCatalog,
        orderMode: OrderMode
    ): CBResult<CartOrderResponse>

    /**
     * This takes a CartMenuType rather than a ProductCatalog, and the wanted time as an ISO
     * string.
     */
    suspend fun setPickupTime(
        cartMenuType: CartMenuType,
        timeWantedIso: String
    ): CBResult<CartOrderResponse>

    // Validation
    suspend fun validateCart(
        storeTimeZoneName: String? = null
    ): CBResult<CartOrderResponse>

    // Scheduling
    suspend fun getUnavailableTimeSlots(storeId: String, date: LocalDate): CBResult<List<String>>
    /**
     * This is the same query as getUnavailableTimeSlots, but the date is passed as an ISO string
     * instead of a LocalDate.
     */
    suspend fun getUnavailableTimeSlotsIso(storeId: String, dateIso: String): CBResult<List<String>>

    // Submit Orders
    @Deprecated("use the new method submitOrderV2")
    suspend fun submitOrderV1(
        request: SubmitOrderV1Request
    ): CBResult<CartSubmitResponse>

    /**
     * This replaces the deprecated submitOrderV1 and returns the same CartSubmitResponse type.
     */
    suspend fun submitOrderV2(
        request: SubmitOrderV2Request
    ): CBResult<CartSubmitResponse>

    // Orders Pay with Giftcard
    suspend fun getGiftCardBalance(
        cardNumber: Long,
        pin: Int,
        basketGuid: String,
        billingSchemeId: Int
    ): CBResult<GiftCardResponse>

    // Promo Code Management
    suspend fun addPromoCode(code: String): CBResult<CartOrderResponse>
    suspend fun deletePromoCode(code: String): CBResult<CartOrderResponse>
    suspend fun removeGiftCard(): CBResult<Order>
    /**
     * Both the amount and the percentage are nullable, so a caller can supply either form of tip.
     */
    suspend fun setTip(amount: Double?, percentage: String?): CBResult<CartOrderResponse>
    /**
     * Unlike setTip, this returns the whole Order rather than a CartOrderResponse.
     */
    suspend fun removeTip(): CBResult<Order>
}
