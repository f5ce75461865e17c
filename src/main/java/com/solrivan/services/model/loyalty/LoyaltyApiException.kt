/*
 * Exception holding a loyalty API error's code, reason and message; the message also becomes the
 * exception's own message.
 */
package com.solrivan.services.model.loyalty

import com.solrivan.services.entities.loyalty.LoyaltyErrorDetailDto

/**
 * Exception returned on error responses from loyalty api
 */
class LoyaltyApiException(
    val code: Int,
    val reason: String,
    val apiMessage: String): Exception(apiMessage)
{
    companion object {
        /**
         * Returns null when no error detail is given, so callers must handle a missing error
         * themselves.
         */
        internal fun from(errorDto: LoyaltyErrorDetailDto?) =
            errorDto?.let {
                LoyaltyApiException(
                    code = it.code,
                    reason = it.reason,
                    apiMessage = it.message)
            }
    }
}
