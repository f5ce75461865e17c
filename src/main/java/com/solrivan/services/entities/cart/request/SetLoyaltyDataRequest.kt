/*
 * Holds loyalty account data for serialization as a cart request body, writing the account id and
 * email under the keys loyaltyId and loyaltyEmail.
 */
package com.solrivan.services.entities.cart.request

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The channel, reward and coupon fields are encoded even when left at their defaults, while
 * loyaltyDiscount's default "0.00" is dropped unless the format is set to encode defaults.
 */
@Serializable
data class SetLoyaltyDataRequest(
    @SerialName("loyaltyId")
    val loyaltyAccountId: String,
    @SerialName("loyaltyEmail")
    val loyaltyAccountEmail: String,
    @EncodeDefault
    val loyaltyTransactionChannel: String = "App",
    @EncodeDefault
    val loyaltyRewardIDs: List<Long> = emptyList(),
    @EncodeDefault
    val loyaltyCouponCodes: List<String> = emptyList(),
    val loyaltyDiscount: String = "0.00",
    val loyaltyValidationText: String
)
