/*
 * Serializable waitlist cancel result built by flattening a CancelResponseDto.
 */
package com.solrivan.services.model.waitlist

import com.solrivan.services.entities.waitlist.response.CancelResponseDto
import kotlinx.serialization.Serializable

@Serializable
data class CancelResponse(
    val isError: Boolean,
    val code: String,
    val message: String,
) {
    companion object {

        /**
         * Copies isError, code and message from cancelResp.results so callers need not reach into
         * the nested object.
         */
        internal fun from(cancelResp: CancelResponseDto): CancelResponse {
            return CancelResponse(
                isError = cancelResp.results.isError,
                code = cancelResp.results.code,
                message = cancelResp.results.message,
            )
        }
    }
}
