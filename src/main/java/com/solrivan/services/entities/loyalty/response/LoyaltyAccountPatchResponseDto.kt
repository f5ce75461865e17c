/*
 * Models a loyalty account patch result that carries no payload, adapting its error details to the
 * wrapped-response contract.
 */
package com.solrivan.services.entities.loyalty.response

import com.solrivan.services.entities.loyalty.LoyaltyErrorDetailDto
import com.solrivan.services.model.cart.CbWrappedResponse
import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyAccountPatchResponseDto(
    override val apiName: String? = null,
    override val success: Boolean,
    override val correlationId: String? = null,
    override val errorDetails: List<LoyaltyErrorDetailDto>? = null,
    override val timestamp: String? = null,
    override val version: String? = null
) : CbWrappedResponse<Unit>, LoyaltyResponse {
    /**
     * Always Unit, as a patch returns no body.
     */
    override val data: Unit get() = Unit
    /**
     * Null errorDetails yields an empty list; only each detail's message is kept.
     */
    override val errors: List<String> get() = errorDetails?.map { it.message } ?: emptyList()
}
