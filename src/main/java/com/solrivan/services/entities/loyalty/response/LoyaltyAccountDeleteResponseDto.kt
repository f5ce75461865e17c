/*
 * Deserializes the reply to a loyalty account delete and adapts it to CbWrappedResponse with no
 * payload.
 */
package com.solrivan.services.entities.loyalty.response

import com.solrivan.services.entities.loyalty.LoyaltyErrorDetailDto
import com.solrivan.services.model.cart.CbWrappedResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyAccountDeleteResponseDto(
    override val apiName: String? = null,
    override val correlationId: String? = null,
    override val errorDetails: List<LoyaltyErrorDetailDto>? = null,
    @SerialName("success") val _success: Boolean? = null,
    override val timestamp: String? = null,
    override val version: String? = null
) : CbWrappedResponse<Unit>, LoyaltyResponse {
    override val success: Boolean get() = _success == true
    override val data: Unit get() = Unit
    /**
     * Only the message of each error is exposed, and a null errorDetails gives an empty list.
     */
    override val errors: List<String> get() = errorDetails?.map { it.message } ?: emptyList()
}
