@file:JvmName("LoyaltyResponseKt")

package com.solrivan.services.entities.loyalty.response

import com.solrivan.services.model.cart.CbWrappedResponse
import com.solrivan.services.model.loyalty.LoyaltyApiException

/**
 * If this is a loyalty response with API error details, throws the exception built from the
 * first error detail, when one can be built. Otherwise returns the same response.
 */
internal fun <T> CbWrappedResponse<T>.checkApiErrors(): CbWrappedResponse<T> {
    (this as? LoyaltyResponse)?.errorDetails?.firstOrNull()
        ?.let { LoyaltyApiException.from(it) }
        ?.let { throw it }
    // Reached when there are no error details, this is not a LoyaltyResponse, or `from` returned
    // null.
    return this
}
