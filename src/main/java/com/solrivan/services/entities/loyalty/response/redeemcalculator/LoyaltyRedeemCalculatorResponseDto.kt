package com.solrivan.services.entities.loyalty.response.redeemcalculator

import com.solrivan.services.entities.loyalty.LoyaltyErrorDetailDto
import com.solrivan.services.model.cart.CbWrappedResponse
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorOption
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response DTO for the loyalty redeem calculator.
 *
 * Options are read from `redeemOptions`; error messages are read from the
 * `message` of each item in `errorDetails`. Without an explicit `success`
 * flag the response counts as successful when it has no errors.
 */
@Serializable
data class LoyaltyRedeemCalculatorResponseDto(
    val apiName: String? = null,
    val correlationId: String? = null,
    val errorDetails: List<LoyaltyErrorDetailDto>? = null,
    @SerialName("success")
    val _success: Boolean? = null,
    val timestamp: String? = null,
    val version: String? = null,
    val email: String? = null,
    val message: String? = null,
    @EncodeDefault
    val needMD5: Boolean = true,
    val redeemOptions: List<LoyaltyRedeemCalculatorOption>? = null
) : CbWrappedResponse<List<LoyaltyRedeemCalculatorOption>> {
    /**
     * An explicit false counts as failure even when errorDetails is empty; only a missing flag
     * falls back to checking for errors, so a response with neither flag nor errorDetails is
     * successful.
     */
    override val success: Boolean get() = _success == true || (_success == null && errors.isEmpty())
    /**
     * A missing redeemOptions becomes an empty list, so callers never get null.
     */
    override val data: List<LoyaltyRedeemCalculatorOption> get() = redeemOptions ?: emptyList()
    /**
     * Missing errorDetails yields no errors.
     */
    override val errors: List<String>
        get() = errorDetails?.map { it.message } ?: emptyList()
}
