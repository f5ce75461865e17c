package com.solrivan.services.entities.loyalty.response

import com.solrivan.services.entities.loyalty.LoyaltyAccountDto
import com.solrivan.services.entities.loyalty.LoyaltyErrorDetailDto
import com.solrivan.services.model.cart.CbWrappedResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Top-level response DTO for the loyalty customer lookup.
 *
 * Response shape:
 * ```json
 * {
 *   "apiName": "...",
 *   "correlationId": "...",
 *   "success": true,
 *   "loyalty": { "customers": [ ... ] }
 * }
 * ```
 *
 * Implements [CbWrappedResponse] so the base `getSuccess()` and
 * `getData()` methods work, and provides a convenience `getErrors()`
 * override for the loyalty-specific errorDetails list.
 */
@Serializable
data class LoyaltyCustomerResponseDto(
    @SerialName("apiName")
    override val apiName: String? = null,
    @SerialName("correlationId")
    override val correlationId: String? = null,
    override val errorDetails: List<LoyaltyErrorDetailDto>? = null,
    @SerialName("success")
    val _success: Boolean? = null,
    override val timestamp: String? = null,
    override val version: String? = null,
    val loyalty: LoyaltyCustomerContainerDto? = null,
) : CbWrappedResponse<List<LoyaltyAccountDto>>, LoyaltyResponse {

    /**
     * Success is true when a `loyalty` object with `customers` is present
     * and `success` is not explicitly declared as false.
     */
    override val success: Boolean
        get() = loyalty?.customers != null && _success != false

    /**
     * The customer loyalty-account list from the nested `loyalty.customers` path.
     * This is the [getData] payload for this response wrapper.
     */
    override val data: List<LoyaltyAccountDto>?
        get() = loyalty?.customers

    /**
     * Error messages from the top-level `errorDetails`, or an empty list
     * when there are none.
     */
    override val errors: List<String>
        get() = errorDetails?.map { it.message } ?: emptyList()
}
