/*
 * Turns a loyalty points HTTP response into a LoyaltyPointsResult, and builds a failure result
 * from an optional error detail or exception.
 */
package com.solrivan.services.repository.converter

import com.solrivan.services.entities.loyalty.LoyaltyErrorDetailDto
import com.solrivan.services.model.loyalty.LoyaltyPointsResult
import io.ktor.client.statement.HttpResponse

interface ConvertLoyaltyPointsResponse {

    suspend fun convert(response: HttpResponse): LoyaltyPointsResult

    suspend fun getFailure(
        errorDto: LoyaltyErrorDetailDto? = null,
        e: Exception? = null,
    ): LoyaltyPointsResult
}
