package com.solrivan.services.entities.loyalty.response

import com.solrivan.services.entities.loyalty.LoyaltyErrorDetailDto
import com.solrivan.services.model.cart.CbWrappedResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Loyalty error response. The server reports `success` and `errorDetails`; this response never
 * counts as successful and carries no data.
 */
@Serializable
data class LoyaltyErrorResponseDto(
    override val apiName: String? = null,
    override val correlationId: String? = null,
    override val errorDetails: List<LoyaltyErrorDetailDto>? = null,
    @SerialName("success") val _success: Boolean? = null,
    override val timestamp: String? = null,
    override val version: String? = null
) : CbWrappedResponse<Any?>, LoyaltyResponse {
    /**
     * Always false, whatever the server sent; the raw `success` value stays in `_success`.
     */
    override val success: Boolean get() = false
    /**
     * Empty list, never null, when `errorDetails` is null; one message per detail, in order.
     */
    override val errors: List<String> get() = errorDetails?.map { it.message }.orEmpty()
    override val data: Any? get() = null
}
