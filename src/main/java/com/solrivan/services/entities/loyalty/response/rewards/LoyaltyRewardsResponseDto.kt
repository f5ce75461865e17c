/*
 * Deserializes a loyalty rewards API response and adapts it to CbWrappedResponse, exposing the
 * customers' rewards as data and error detail messages as errors.
 */
package com.solrivan.services.entities.loyalty.response.rewards

import com.solrivan.services.entities.loyalty.LoyaltyErrorDetailDto
import com.solrivan.services.model.cart.CbWrappedResponse
import com.solrivan.services.model.loyalty.CustomerReward
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyRewardsResponseDto(
    val apiName: String? = null,
    val correlationId: String? = null,
    val errorDetails: List<LoyaltyErrorDetailDto>? = null,
    @SerialName("success")
    val _success: Boolean? = null,
    val timestamp: String? = null,
    val version: String? = null,
    val loyalty: LoyaltyRewardsContainerDto? = null,
) : CbWrappedResponse<List<CustomerReward>> {
    /**
     * A missing success flag counts as true, so this is false only when customers is absent or the
     * flag is explicitly false.
     */
    override val success: Boolean
        get() = loyalty?.customers != null && _success != false

    override val data: List<CustomerReward>?
        get() = loyalty?.customers?.rewards

    /**
     * Absent errorDetails yield an empty list, never null.
     */
    override val errors: List<String>
        get() = errorDetails?.map { it.message } ?: emptyList()
}
