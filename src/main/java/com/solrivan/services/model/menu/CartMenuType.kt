/*
 * Flags record which catalogs, eat, cater or both, a cart holds.
 */
package com.solrivan.services.model.menu

enum class CartMenuType(
    val hasEat: Boolean = false,
    val hasCater: Boolean = false
) {
    EAT_CART(hasEat = true),
    CATER_CART(hasCater = true),
    MIXED_CART(true, true)
}
