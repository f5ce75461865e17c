/*
 * Serializable request body for a redeem calculation, carrying an email, redeem options and cart
 * items, which are written under the JSON key "cart".
 */
package com.solrivan.services.entities.loyalty.request.redeemcalculator

import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorSendRedeemOption
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RedeemCalculatorRequestDto(
    val email: String,
    val redeemOptions: List<LoyaltyRedeemCalculatorSendRedeemOption>,
    @SerialName("cart") val carts: List<RedeemCalculatorCartItemDto>,
    @EncodeDefault val needMD5: Boolean = true
)
