/*
 * Holds one chosen extra in the cart with its quantity, and turns it into an order option.
 */
package com.solrivan.services.store.shoppingcart.model

import com.solrivan.services.model.menu.ModifierOptionItem
import com.solrivan.services.model.order.SelectedOption

data class ShoppingCartExtraItem(
    val cartLineId: String?,
    val details: ModifierOptionItem,
    val quantity: Int
) {
    /**
     * The option is built from details alone, so quantity and cartLineId are not passed on.
     */
    fun toSelectedOption() = SelectedOption(
        optionId = details.optionId,
        optionStoreId = details.optionStoreId,
        optionName = details.optionName,
        cost = details.price,
    )
}
