/*
 * Shared envelope fields of loyalty responses; checkApiErrors casts wrapped responses to this type
 * to read errorDetails.
 */
package com.solrivan.services.entities.loyalty.response

import com.solrivan.services.entities.loyalty.LoyaltyErrorDetailDto

/**
 * Response that may include API error details.
 */
interface LoyaltyResponse {
    /**
     * Members are nullable, but implementers may narrow them, as the error DTO fixes success to
     * false.
     */
    val apiName: String?
    val correlationId: String?
    val errorDetails: List<LoyaltyErrorDetailDto>?
    val success: Boolean?
    val timestamp: String?
    val version: String?
}
