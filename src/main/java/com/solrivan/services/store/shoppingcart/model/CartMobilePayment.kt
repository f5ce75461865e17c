/*
 * Describes a cart's mobile wallet payment for kotlinx serialization; every field is nullable, so
 * either token, or neither, may be present.
 */
package com.solrivan.services.store.shoppingcart.model

import kotlinx.serialization.Serializable

@Serializable
data class CartMobilePayment(
    val googlePayToken: String?,
    val applePayToken: String?,
    val cardType: String?,
    val lastFour: String?,
    val zipCode: String?
)
