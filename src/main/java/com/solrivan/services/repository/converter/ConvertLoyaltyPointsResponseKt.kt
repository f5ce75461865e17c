/*
 * Runs the supplied HTTP call inside the try, so exceptions thrown while making the request, not
 * only while parsing it, become a failure result through getFailure.
 */
package com.solrivan.services.repository.converter

import com.solrivan.services.model.loyalty.LoyaltyPointsResult
import com.diamondedge.logging.logging
import io.ktor.client.statement.HttpResponse

internal val logger = logging()

suspend fun ConvertLoyaltyPointsResponse.buildLoyaltyPointsResult(
    getResponse: suspend () -> HttpResponse,
): LoyaltyPointsResult {
    return try {
        convert(getResponse())
    } catch (e: Exception) {
        logger.e(e) { "Failed to parse loyalty points response" }
        getFailure(null, e)
    }
}
