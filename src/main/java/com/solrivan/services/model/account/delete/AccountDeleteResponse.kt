/*
 * Maps an account-delete DTO to a serializable result whose status is SUCCESS only for status code
 * 200. The defaults, FAILED and an empty message, apply only when the class is built without
 * arguments.
 */
package com.solrivan.services.model.account.delete

import com.solrivan.services.entities.account.delete.DeleteResponseDto
import kotlinx.serialization.Serializable

@Serializable
public data class AccountDeleteResponse(
    val status: Status = Status.FAILED,
    val errorMessage: String = "",
) {
    internal companion object {
        /**
         * Code 500 replaces the DTO message with fixed not-found text; for example, 404 gives
         * FAILED with response.message.
         */
        internal fun from(response: DeleteResponseDto): AccountDeleteResponse =
            AccountDeleteResponse(
                status = if (response.statusCode == 200) Status.SUCCESS else Status.FAILED,
                errorMessage = if (response.statusCode == 500) "User could not be found." else response.message,
            )
    }
}
