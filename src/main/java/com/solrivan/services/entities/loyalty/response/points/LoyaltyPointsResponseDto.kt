/*
 * Adapts a deserialized loyalty points response to the CbWrappedResponse contract, computing
 * success, data and errors on each read from its nullable fields.
 */
package com.solrivan.services.entities.loyalty.response.points

import com.solrivan.services.entities.loyalty.LoyaltyErrorDetailDto
import com.solrivan.services.model.cart.CbWrappedResponse
import com.solrivan.services.model.loyalty.LoyaltyPoints
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "success" maps to _success so the interface's success can be computed; a missing
 * key leaves null, which does not count as failure.
 */
@Serializable
data class LoyaltyPointsResponseDto(
    val apiName: String? = null,
    val correlationId: String? = null,
    val errorDetails: List<LoyaltyErrorDetailDto>? = null,
    @SerialName("success")
    val _success: Boolean? = null,
    val timestamp: String? = null,
    val version: String? = null,
    val loyalty: LoyaltyPointsContainerDto? = null
) : CbWrappedResponse<LoyaltyPoints> {

    // Successful only when customer data is present and the API did not report failure
    override val success: Boolean
        get() = loyalty?.customers != null && _success != false

    /**
     * Never null: builds a new LoyaltyPoints on every read, even on failure, with points null when
     * loyalty or customers is absent.
     */
    override val data: LoyaltyPoints?
        get() = LoyaltyPoints(
            success = success,
            errorDetails = errors,
            points = loyalty?.customers?.points
        )

    /**
     * A null errorDetails gives an empty list, not null.
     */
    override val errors: List<String>
        get() = errorDetails?.map { it.message } ?: emptyList()
}
