/*
 * Decodes a loyalty account reply and fits it to the shared wrapped-response contract. Success,
 * data and error messages are derived from the decoded container and error details, not stored.
 */
package com.solrivan.services.entities.loyalty.response

import com.solrivan.services.entities.loyalty.LoyaltyAccountDto
import com.solrivan.services.entities.loyalty.LoyaltyErrorDetailDto
import com.solrivan.services.model.cart.CbWrappedResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyAccountResponseDto(
    override val apiName: String? = null,
    override val correlationId: String? = null,
    override val errorDetails: List<LoyaltyErrorDetailDto>? = null,
    @SerialName("success")
    val _success: Boolean? = null,
    override val timestamp: String? = null,
    override val version: String? = null,
    val loyalty: LoyaltyAccountContainerDto? = null,
) : CbWrappedResponse<LoyaltyAccountDto>, LoyaltyResponse {
    /**
     * True only when customers are present and the decoded flag is not explicitly false, so a
     * missing flag still counts as success.
     */
    override val success: Boolean
        get() = loyalty?.customers != null && _success != false
    override val data: LoyaltyAccountDto?
        get() = loyalty?.customers
    override val errors: List<String>
        get() = errorDetails?.map { it.message } ?: emptyList()
}
