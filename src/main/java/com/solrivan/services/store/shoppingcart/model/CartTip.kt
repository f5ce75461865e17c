/*
 * A cart tip is either a whole-number percentage or a custom amount.
 */
package com.solrivan.services.store.shoppingcart.model

sealed interface CartTip {
    data class Percentage(val percentage: Int) : CartTip
    data class Custom(val customAmount: Double) : CartTip
}
