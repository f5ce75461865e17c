/*
 * Prepares the condiment and utensil extras for a cart and turns edited extra quantities back into
 * cart updates. Redeemed loyalty amounts are first folded into the order's lines. The lines are
 * then split by store product id into extras and regular items. Each menu option in the two groups
 * is matched to the cart line that already selects it, which gives its current quantity and line
 * id, or zero and no id. Updates run the same matching and emit only the quantities that changed.
 */
package com.solrivan.services.store.shoppingcart.builder

import com.solrivan.services.model.loyalty.RedeemCartItem
import com.solrivan.services.model.menu.MenuExtraDetails
import com.solrivan.services.model.menu.MenuExtras
import com.solrivan.services.model.menu.MenuTopLevel
import com.solrivan.services.model.menu.ModifierOptionItem
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.model.order.Option
import com.solrivan.services.model.order.Order
import com.solrivan.services.model.order.Price
import com.solrivan.services.model.order.SelectedAddOnDetails
import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtraItem
import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtraUpdate
import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtras
import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtrasGroup

internal fun buildShoppingCartExtras(order: Order?, eatMenu: MenuTopLevel, redeemCartItems: List<RedeemCartItem>?): Pair<List<CartItem>, ShoppingCartExtras?> =
    buildShoppingCartExtras(order, eatMenu.extras, redeemCartItems)

internal fun buildShoppingCartExtras(
    originalOrder: Order?,
    extras: MenuExtras?,
    redeemCartItems: List<RedeemCartItem>?,
): Pair<List<CartItem>, ShoppingCartExtras?> {

    // Redeem amounts are applied before the split, so the regular items returned already carry
    // their discounts.
    val couponOrder = originalOrder.addRedeemItems(redeemCartItems)


    // With no order there is nothing to split: the result is an empty list and no extras.
    if (couponOrder == null) return emptyList<CartItem>() to null
    // Without menu extras every cart line, including any condiment or utensil lines, is returned
    // as a regular item.
    if (extras == null) return couponOrder.cartItems to null

    // The first list holds the extra lines, which only feed the quantity lookup; the second holds
    // the regular lines returned to the caller.
    val (extraOptions, cartItems) = couponOrder extrasOptions extras

    val combinedMaxQuantity = extras.combinedMaxQuantity

    return cartItems to ShoppingCartExtras(
        combinedMaxQuantity = combinedMaxQuantity,
        condiments = buildShoppingCartExtraGroup(extras.condiments, extraOptions),
        utensils = buildShoppingCartExtraGroup(extras.utensils, extraOptions)
    )
}

/** Applies the redeemed amounts to the matching cart lines as a discount. */
fun Order?.addRedeemItems(redeemCartItems: List<RedeemCartItem>?): Order? {
    // A null order stays null, and a null redeem list leaves the order unchanged.
    if (this == null) return null
    if (redeemCartItems == null) return this

    // Several redeem entries for one line are grouped by that line id so they can be summed
    // together.
    val redeemGroups = redeemCartItems.groupBy { it.cartLineItem }

    val cartItems = cartItems.map { cartItem ->
        val redeemItems = redeemGroups[cartItem.cartLineId]
        if (redeemItems != null) {
            // Example: redeem amounts 2 and 1.5 on a line with subtotal 10 give subtotal 6.5 and
            // discount 3.5, and lineCost drops by 3.5 as well.
            val totalAppliedAmount = redeemItems.sumOf { it.amount }
            cartItem.copy(
                price = cartItem.price.copy(
                    subtotal = cartItem.price.subtotal - totalAppliedAmount,
                    discount = totalAppliedAmount
                ),
                lineCost = cartItem.lineCost - totalAppliedAmount,
                redeemItems = redeemItems
            ) ?: cartItem
        } else {
            cartItem
        }
    }

    return copy(cartItems = cartItems)
}

/**
 * A null group gives a null group, so a menu without utensils simply has no utensil section.
 */
fun buildShoppingCartExtraGroup(details: MenuExtraDetails?, extraOptions: List<CartItem>): ShoppingCartExtrasGroup? =
    if (details == null) null else {
        ShoppingCartExtrasGroup(
            details = details,
            items = details.options.map { option -> buildShoppingCartExtraItem(option, extraOptions) },
        )
    }

fun buildShoppingCartExtraItem(
    optionItem: ModifierOptionItem,
    extraOptions: List<CartItem>,
): ShoppingCartExtraItem {
    // The quantity and line id come from the first extra line that selects this option.
    val existingCartItem = extraOptions.findExistingExtra(
        optionGroupId = optionItem.optionGroupId,
        optionId = optionItem.optionId,
    )

    return ShoppingCartExtraItem(
        cartLineId = existingCartItem?.cartLineId,
        details = optionItem,
        quantity = existingCartItem?.quantity ?: 0,
    )
}

public fun buildShoppingCartExtrasUpdates(order: Order, extras: ShoppingCartExtras): List<ShoppingCartExtraUpdate> {
    // Only the extra lines are kept. They are matched against the group details stored in the
    // extras, not against a menu.
    val (extraOptions) = order.extrasOptions(extras.condiments?.details, extras.utensils?.details)

    return extras.condiments.buildExtraGroupUpdates(extraOptions) +
        extras.utensils.buildExtraGroupUpdates(extraOptions)
}

/** Builds an update for every extra whose quantity differs from the one in the cart. */
fun ShoppingCartExtrasGroup?.buildExtraGroupUpdates(extrasOptions: List<CartItem>): List<ShoppingCartExtraUpdate> {
    // A null group adds no updates. Example: desired 3 with 1 in the cart gives an update for that
    // line with quantity 3. Desired 2 with 2 in the cart gives none. An option missing from the
    // cart counts as 0.
    return this?.items?.mapNotNull { item ->
        val existingExtra = extrasOptions.findExistingExtra(
            optionGroupId = item.details.optionGroupId,
            optionId = item.details.optionId,
        )

        val existingQuantity = existingExtra?.quantity ?: 0
        if (item.quantity == existingQuantity) null else {
            ShoppingCartExtraUpdate(
                cartLineId = existingExtra?.cartLineId,
                quantity = item.quantity,
                details = details,
                option = Option(
                    optionGroupId = details.optionGroupId,
                    optionGroupStoreId = details.optionGroupStoreId,
                    optionGroupName = details.optionGroupName,
                    selectedOptions = listOf(item.toSelectedOption()),
                ),
            )
        }
    } ?: emptyList()
}

infix fun Order.extrasOptions(extras: MenuExtras): Pair<List<CartItem>, List<CartItem>> =
    extrasOptions(extras.condiments, extras.utensils)

/** Splits the cart into extras (condiments and utensils) and regular items. */
fun Order.extrasOptions(condiments: MenuExtraDetails?, utensils: MenuExtraDetails?): Pair<List<CartItem>, List<CartItem>> {
    val cartItems = cartItems

    val extraOptions = mutableListOf<CartItem>()
    val regularItems = mutableListOf<CartItem>()

    for (cartItem in cartItems) {
        // A line counts as an extra when its store product id equals the condiment or the utensil
        // product id. The order of the lines is kept in both lists.
        when (cartItem.product.storeProductId) {
            condiments?.storeProductId, utensils?.storeProductId -> extraOptions.add(cartItem)
            else -> regularItems.add(cartItem)
        }
    }
    return extraOptions to regularItems
}

/**
 * Only the first line option with the given group id is inspected for the option id.
 */
fun List<CartItem>.findExistingExtra(optionGroupId: Long, optionId: Long): CartItem? =
    firstOrNull { cartItem ->
        val option = cartItem.lineOptions.find { option -> option.optionGroupId == optionGroupId }
        val selectedOptions = option?.selectedOptions
        // A missing or empty selection never matches.
        if (selectedOptions.isNullOrEmpty()) false else selectedOptions.any { selected -> selected.optionId == optionId }
    }

/**
 * Matches only option-free lines and requests with no options, the same add-on product (two
 * missing add-ons match), and equal special instructions, where null, empty and blank all count as
 * equal.
 */
internal fun List<CartItem>.matchingItemForUpdateOrNull(
    product: Product,
    specialInstruction: String,
    options: List<Option>,
    selectedAddOn: SelectedAddOnDetails?,
): CartItem? = firstOrNull { cartItem ->
    cartItem.product.storeProductId == product.storeProductId &&
        cartItem.options.isBlank() &&
        options.isEmpty() &&
        cartItem.selectedAddOn?.storeProductId == selectedAddOn?.storeProductId &&
        (cartItem.specialInstruction == specialInstruction ||
            (cartItem.specialInstruction.isNullOrBlank() && specialInstruction.isBlank()))
}
