/*
 * Converts menu products and cart lines into the item bundles that Firebase Analytics expects
 * inside its "items" arrays. Each of the three extension overloads fills a fresh Bundle with the
 * caller's index, id, name and a price. They all call the private path parser to derive category
 * fields from a product's detail link. The overloads differ in how they compute price and which
 * optional fields they add.
 */
package com.solrivan.analytics

import android.net.Uri
import android.os.Bundle
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.order.CartItem

data class AnalyticsProduct(
        private val affiliation: String = "",
        private val addon_selected: String = "",
        private val byob_item: String = "",
        private val coupon: String = "",
        private val current: String = "",
        private val discount: String = "",
        private val index: String,
        private val item_category: String = "",
        private val item_id: String,
        private val item_list_id: String = "",
        private val item_list_name: String = "",
        private val item_name: String,
        private val item_variant: String = "",
        private val price: Double,
        private val quantity: String = "",
        private val sku: String = "",
        private val value: String = "",
) {
    companion object {
        /**
         * The price is the caller's override when given, otherwise the product's list price;
         * add-to-cart passes its option-inclusive total here.
         */
        internal fun Product.toBundle(index: Int, value: Double? = null): Bundle {
            val product = this
            return Bundle().apply {
                putInt("index", index)
                putString("item_id", product.productChainId)
                putString("item_name", product.displayName)
                putDouble("price", value ?: product.listPrice)

                // Category keys are written only when a detail link exists; the cart overloads
                // below write them even when both are null.
                product.detailLink?.let {
                    val (category, category2) = extractCategorySegment(it)
                    putString("item_category", category)
                    putString("item_category2", category2)
                }
            }
        }

        internal fun CartItem.toBundle(index: Int): Bundle {
            val cartItem = this
            return Bundle().apply {
                putInt("index", index)
                putInt("quantity", cartItem.quantity)
                putString("item_id", cartItem.product.productChainId)
                putString("item_name", cartItem.product.displayName)
                // Unlike the CartItemDetails overload, price here is lineCost as is, not
                // divided by quantity.
                putDouble("price", cartItem.lineCost)
                // A null detail link makes the parser return two nulls, which are stored as null
                // strings under both category keys.
                val (category, category2) = extractCategorySegment(cartItem.product.detailLink)
                putString("item_category", category)
                putString("item_category2", category2)
            }
        }

        internal fun CartItemDetails.toBundle(index: Int): Bundle {
            val cartItem = this
            // Either kind of reward on the line marks it "yes"; for example, 0 points with 1 bonus
            // reward gives "yes".
            val rewardApply: String =
                if ((cartItem.pointsRedeemed > 0) || (cartItem.bonusRewardCount > 0)) "yes" else "no"

            return Bundle().apply {
                putInt("index", index)
                putInt("quantity", cartItem.quantity)
                // This is the per-unit price: 9.0 over a quantity of 3 gives 3.0. A quantity of 0
                // yields Infinity, or NaN for a zero price, rather than throwing.
                putDouble("price", (cartItem.priceAsDouble / cartItem.quantity))
                // Without a product, the bundle still has index, quantity, price and reward_apply,
                // but no id, name or categories.
                cartItem.product?.let {
                    putString("item_id", it.productChainId)
                    putString("item_name", it.displayName)
                    val (category, category2) = extractCategorySegment(it.detailLink)
                    putString("item_category", category)
                    putString("item_category2", category2)
                }
                putString("reward_apply", rewardApply)
            }
        }

        // Takes the category (and subcategory) from a 3- or 4-segment detail link path.
        private fun extractCategorySegment(input: String?): Pair<String?, String?> {
            // A null link yields no categories, rather than being parsed.
            if (input == null) return null to null

            // For example, "/menu/burgers/classic" gives three segments and the category
            // "burgers". "/menu/burgers/beef/classic" gives "burgers" and "beef". Any other depth
            // yields nothing.
            val segments = Uri.parse(input).pathSegments
            return when (segments.size) {
                3 -> segments[1] to null
                4 -> segments[1] to segments[2]
                else -> null to null
            }
        }
    }
}
