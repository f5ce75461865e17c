/*
 * Serializable waitlist check-in result, copied field by field from a CheckInResponseDto.
 */
package com.solrivan.services.model.waitlist

import com.solrivan.services.entities.waitlist.response.CheckInResponseDto
import kotlinx.serialization.Serializable

@Serializable
data class CheckinResponse(
    val isUserCheckedIn: Boolean,
    val errorMessage: String
) {
    companion object {

        /**
         * Maps both fields one-to-one; being internal, it can only be called from within the same
         * module.
         */
        internal fun from(checkInResp: CheckInResponseDto): CheckinResponse {
            return CheckinResponse(
                isUserCheckedIn = checkInResp.isUserCheckedIn,
                errorMessage = checkInResp.errorMessage,
            )
        }
    }
}
