/*
 * Builds a flat, display-ready record for one cart line from a service CartItem. The companion
 * factory copies product fields, sums reward values across the line's redeem items and calls
 * toCartOptionsSummary. That function turns the selected options into one comma-separated string,
 * leaving out names that contain any HIDDEN_OPTIONS phrase.
 */
package com.solrivan.domain.entities.cart

import com.solrivan.services.model.order.AddOnProductDetails
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.model.order.Option
import com.solrivan.services.model.order.Product

/**
 * hasOptions is computed from options and addOnProductDetails only when a caller doesn't pass it,
 * while bonusRewardCount has no default and must always be given.
 */
data class CartItemDetails(
    val cartLineId: String,
    val storeProductId: String,
    val name: String,
    val modifierSummary: String,
    val priceAsDouble: Double,
    val quantity: Int,
    val imageUrl: String? = null,  // URL to product image
    val specialInstructions: String? = null,  // Cart item special instructions
    val options: List<Option> = emptyList(),
    val product: Product? = null,
    val addOnProductDetails: AddOnProductDetails? = null,
    val hasOptions: Boolean = options.isNotEmpty() || addOnProductDetails != null,
    val pointsRedeemed: Int = 0,
    val bonusRewardCount: Int,
    val redeemedDiscount: Double = 0.0,
    val oloBasketId: String = "",
) {
    companion object {
        /**
         * Converts a [CartItem] to [CartItemDetails].
         */
        fun from(item: CartItem): CartItemDetails {
            // Redeem items with 10 and 5 points and id lists of size 2 and null give
            // pointsRedeemed 15 and bonusRewardCount 2. A null discount becomes 0.0.
            return CartItemDetails(
                cartLineId = item.cartLineId,
                storeProductId = item.product.storeProductId,
                name = item.product.displayName,
                modifierSummary = item.toCartOptionsSummary(),
                priceAsDouble = item.lineCost,
                imageUrl = item.product.imageFileUrl,
                quantity = item.quantity,
                specialInstructions = item.specialInstruction,
                options = item.lineOptions,
                product = item.product,
                addOnProductDetails = item.selectedAddOn,
                pointsRedeemed = item.redeemItems.sumOf { it.pointsRedeemed },
                bonusRewardCount = item.redeemItems.sumOf { it.bonusRewardAppliedIds?.size ?: 0 },
                redeemedDiscount = item.price.discount ?: 0.0,
                oloBasketId = item.oloBasketId,
            )
        }
    }
}

private val HIDDEN_OPTIONS = setOf(
    "no thank you",
    "first side",
    "second side",
    "third side"
)

/**
 * Derives the human-readable options summary from cart [Option]s.
 *
 *   e.g. "Gluten Free Bar, Bacon Extra"
 */
fun CartItem.toCartOptionsSummary(): String =
    lineOptions
        .map { tieredOption ->
            tieredOption.selectedOptions
                .map { it.optionName }
                .filterNot { name ->
                    val normalized = name.lowercase()
                    // The match ignores case and works on substrings, so "Second Side: Fries" is
                    // dropped. A tier whose options are all dropped yields a blank string, which
                    // the next filter removes so no empty entries appear between commas.
                    HIDDEN_OPTIONS.any { normalized.contains(it) }
                }
                .joinToString(", ")
        }
        .filter { it.isNotBlank() }
        .joinToString(", ")
