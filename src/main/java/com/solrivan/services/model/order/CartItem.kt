/*
 * Builds a serializable cart line from a CartItemDto. It drops the whole line when its id,
 * quantity or either basket id is null, or when its product can't be built; optional fields pass
 * through unchanged.
 */
package com.solrivan.services.model.order

import com.solrivan.services.entities.order.CartItemDto
import com.solrivan.services.model.loyalty.RedeemCartItem
import com.solrivan.services.model.menu.CartMenuType
import kotlinx.serialization.Serializable

@Serializable
data class CartItem(
    val cartLineId: String,
    val product: Product,
    val quantity: Int,
    val price: Price,
    val options: String,
    val lineCost: Double,
    val oloBasketId: String,
    val oloBasketProductId: String,
    val recipient: String?,
    val specialInstruction: String?,
    val lineOptions: List<Option>,
    val trackingNumber: String?,
    val selectedAddOn: AddOnProductDetails? = null,
    val redeemItems: List<RedeemCartItem> = emptyList<RedeemCartItem>(),
) {
    internal companion object {
        /**
         * Builds a cart item from its DTO; returns null when a required field is missing.
         */
        internal fun from(
            cart: CartItemDto,
            cartMenuType: CartMenuType,
            assetHost: String
        ): CartItem? {
            val cartLineId = cart.id ?: return null
            // Product.from receives the asset host, and a null result rejects the whole line, like
            // the other required fields.
            val product = Product.from(cart.product, assetHost)
                ?: return null
            val quantity = cart.quantity ?: return null
            // No discount is passed, so the price comes only from the DTO price and the menu type.
            val price = Price.from(cart.price, oloDiscount = null, cartMenuType)
            // A missing line cost becomes 0.0 rather than rejecting the line, so absent and zero
            // look the same.
            val lineCost = cart.lineCost ?: 0.0
            val oloBasketId = cart.oloBasketId ?: return null
            val oloBasketProductId = cart.oloBasketProductId ?: return null
            val recipient = cart.recipient
            val specialInstruction = cart.specialInstruction
            // A null option list gives an empty one, and entries that Option.from turns to null
            // are dropped.
            val lineOptions = cart.lineOptions?.mapNotNull { Option.from(it) } ?: emptyList<Option>()
            val trackingNumber = cart.trackingNumber
            val addOnProductDetails = AddOnProductDetails.from(cart.addOnProductDetails)
            // options is always the empty string here, and redeemItems keeps its empty default, so
            // lines built this way carry no option text or redeemed items.
            return CartItem(
                cartLineId = cartLineId,
                product = product,
                quantity = quantity,
                price = price,
                options = "",
                lineCost = lineCost,
                oloBasketId = oloBasketId,
                oloBasketProductId = oloBasketProductId,
                recipient = recipient,
                specialInstruction = specialInstruction,
                lineOptions = lineOptions,
                trackingNumber = trackingNumber,
                selectedAddOn = addOnProductDetails
            )
        }
    }
}
