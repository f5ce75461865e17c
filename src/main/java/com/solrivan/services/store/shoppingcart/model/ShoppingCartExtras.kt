/*
 * Holds optional condiment and utensil groups, plus an optional combined maximum quantity.
 */
package com.solrivan.services.store.shoppingcart.model

data class ShoppingCartExtras(
    val combinedMaxQuantity: Int? = null,
    val condiments: ShoppingCartExtrasGroup? = null,
    val utensils: ShoppingCartExtrasGroup? = null
)
