/*
 * Builds the Order model either from an OrderDto or from a loyalty event, and adds helpers that
 * pick between the eat and catering variants of a value. Order.from works out the cart type first
 * and feeds it into the price, the cart-item mapping and the choice of delivery. fromLoyaltyEvent
 * fills only the fields a loyalty event carries and leaves the rest null or empty. basketId
 * chooses by product catalog, and choose chooses by cart menu type.
 */
package com.solrivan.services.model.order

import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.entities.order.OrderDto
import com.solrivan.services.model.loyalty.LoyaltyEvent
import com.solrivan.services.model.loyalty.LoyaltyEventType
import com.solrivan.services.model.menu.getCartMenuType
import kotlinx.serialization.Serializable

/**
 * This when is used as a value and has no else branch, so adding another ProductCatalog case stops
 * it compiling until a branch for that case is added here.
 */
fun Order.basketId(catalog: ProductCatalog): String? {
    return when (catalog) {
        ProductCatalog.EAT_CATALOG -> eatBasketId
        ProductCatalog.CATER_CATALOG -> caterBasketId
    }
}

/**
 * Runs only the lambda for the receiver's cart type, so the other branches are never evaluated.
 * CATER_CART goes to foodOption, and a null receiver returns nullOption's result, which is null by
 * default. Example: called on MIXED_CART, it returns whatever the third lambda computes.
 */
fun <T>CartMenuType?.choose(
    eatOption: () -> T,
    foodOption: () -> T,
    mixedOption: () -> T,
    nullOption: () -> T? = { null },
): T? {
    return when (this) {
        CartMenuType.EAT_CART -> eatOption()
        CartMenuType.CATER_CART -> foodOption()
        CartMenuType.MIXED_CART -> mixedOption()
        null -> nullOption()
    }
}

/**
 * handoffType and rewardsAreApplied are declared var, so callers can change them after
 * construction. from sets them to null and false, and fromLoyaltyEvent takes them from the event.
 */
@Serializable
public data class Order(val status: String?,
    val orderNumber: String?,
    val orderDate: String?,
    val id: String,
    val price: Price,
    val adjustments: List<String> = emptyList(),
    val cartItems: List<CartItem> = emptyList(),
    val email: String?,
    val addresses: List<Address> = emptyList(),
    val shippings: String?,
    val options: String?,
    val eatBasketId: String?,
    val caterBasketId: String?,
    val oloErrors: String?,
    val delivery: Delivery?,
    val eatDelivery: Delivery?,
    val caterDelivery: Delivery?,
    val promoCode: PromoCode?,
    val userIp: String?,
    val upsellCrossSellCategories: List<UpsellCrossSellCategory>,
    val displayMessages: List<String> = emptyList(),
    val orderLocation: OrderLocation?,
    val cartMenuType: CartMenuType,
    var handoffType: String? = null,
    var rewardsAreApplied: Boolean) {
    public companion object {
        /**
         * Null lists in the dto become empty lists. Cart items and addresses whose from returns
         * null are dropped by mapNotNull. The same cartType value goes to Price.from, to
         * CartItem.from and to choose.
         */
        internal fun from(dto: OrderDto, assetHost: String): Order {
            val cartType = dto.getCartMenuType()
            // Each delivery is built only when foodDelivery and its eat or catering part are both
            // present; otherwise it stays null.
            val eatConfiguration = dto.foodDelivery?.eatDelivery?.let { Delivery.from(it) }
            val cateringConfiguration = dto.foodDelivery?.caterDelivery?.let { Delivery.from(it) }

            val price =  Price.from(dto.price, dto.oloDiscount, cartType)
            val adjustments = dto.adjustments ?: emptyList()
            val cartItems = dto.cartItems?.mapNotNull { cartDto -> CartItem.from(cartDto, cartType, assetHost) } ?: emptyList()
            val email = dto.email
            val addresses = dto.addresses?.mapNotNull { addressDto -> Address.from(addressDto) } ?: emptyList()

            // For a combined cart, the delivery with the longer lead time wins
            val deliveryOption = cartType.choose(
                {eatConfiguration },
                {cateringConfiguration },
                {
                    // Catering wins only with a strictly longer lead time, and a missing eat
                    // delivery counts as 0 minutes. Example: catering 60 and eat 30 gives
                    // catering; both at 45 gives eat; no catering gives eat, which may itself be
                    // null.
                    if (cateringConfiguration != null && cateringConfiguration.leadTimeEstimateMinutes > (eatConfiguration?.leadTimeEstimateMinutes ?: 0)) {
                        cateringConfiguration
                    } else {
                        eatConfiguration
                    }
                }
            )
            // Both the promo code and the price above are built from the same oloDiscount.
            val currentSelectedPromotion = PromoCode.from(dto.oloDiscount)
            val upsell = dto.upsellCrossSellCategories?.map { category ->
                UpsellCrossSellCategory.from(category)
            } ?: emptyList()
            val displayMessages = dto.displayMessages ?: emptyList()
            val orderLocation = dto.orderLocation?.let { OrderLocation.from(it) }
            // handoffType and rewardsAreApplied get fixed values here, because the dto supplies
            // neither.
            return Order(
                status = dto.status,
                orderNumber = dto.orderNumber,
                orderDate = dto.orderDate,
                id = dto.id,
                price = price,
                adjustments = adjustments,
                cartItems = cartItems,
                email = email,
                addresses = addresses,
                shippings = dto.shippings,
                options = dto.options,
                eatBasketId = dto.oloFoodStoreBasketId,
                caterBasketId = dto.oloCateringStoreBasketId,
                oloErrors = dto.oloErrors,
                delivery = deliveryOption,
                eatDelivery = eatConfiguration,
                caterDelivery = cateringConfiguration,
                promoCode = currentSelectedPromotion,
                userIp = dto.userIp,
                upsellCrossSellCategories = upsell,
                displayMessages = displayMessages,
                orderLocation = orderLocation,
                cartMenuType = cartType,
                handoffType = null,
                rewardsAreApplied = false
            )
        }

        /**
         * Produces an order that carries only the order number, date, price and handoff type from
         * the event. The id falls back to an empty string when the event has no order number, and
         * the cart type is always EAT_CART.
         */
        internal fun fromLoyaltyEvent(loyaltyEvent: LoyaltyEvent): Order {
            // rewardsAreApplied is true only for a REWARD event with negative points. For example,
            // a REWARD of -50 gives true, while a REWARD of 0 or 20 gives false.
            return Order(
                status = null,
                orderNumber = loyaltyEvent.orderNumber,
                orderDate = loyaltyEvent.apiFormattedOrderDate,
                id = loyaltyEvent.orderNumber ?: "",
                price = Price.from(loyaltyEvent),
                adjustments = emptyList(),
                cartItems = emptyList(),
                email = null,
                addresses = emptyList(),
                shippings = null,
                options = null,
                eatBasketId = null,
                caterBasketId = null,
                oloErrors = null,
                delivery = null,
                eatDelivery = null,
                caterDelivery = null,
                promoCode = null,
                userIp = null,
                upsellCrossSellCategories = emptyList(),
                displayMessages = emptyList(),
                orderLocation = null,
                cartMenuType = CartMenuType.EAT_CART,
                handoffType = loyaltyEvent.handOffType,
                rewardsAreApplied = loyaltyEvent.points < 0 && loyaltyEvent.eventType == LoyaltyEventType.REWARD
            )
        }
    }
}
