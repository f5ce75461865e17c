/*
 * Maps a nullable LoyaltyAccount to CartLoyaltyData: null stays null, and a missing external id or
 * email becomes an empty string.
 */
package com.solrivan.domain.extension

import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.store.shoppingcart.model.CartLoyaltyData

fun LoyaltyAccount?.toCartLoyalty(): CartLoyaltyData? = this?.run {
    CartLoyaltyData(this.externalCustomerId ?: "", this.statusName, this.email ?: "", this.balance)
}
