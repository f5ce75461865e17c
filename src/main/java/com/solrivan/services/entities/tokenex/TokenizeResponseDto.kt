/*
 * Maps a response with capitalized keys onto CbWrappedResponse, passing success straight through
 * and deriving data and errors from nullable fields on each read.
 */
package com.solrivan.services.entities.tokenex

import com.solrivan.services.model.cart.CbWrappedResponse
import com.solrivan.services.model.tokenex.CvvToken
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class TokenizeResponseDto(
    @SerialName("Error")
    val error: String? = null,
    @SerialName("Success")
    override val success: Boolean,
    @SerialName("ReferenceNumber")
    val referenceNumber: String? = null,
    @SerialName("Token")
    val token: String? = null,
    @SerialName("TokenHMAC")
    val tokenHmac: String? = null,
    ) : CbWrappedResponse<CvvToken> {
    /**
     * Non-null only when both token and tokenHmac are present; referenceNumber may still be null
     * inside the CvvToken.
     */
    override val data: CvvToken?
        get() = token?.let { t ->
            tokenHmac?.let { hmac ->
                CvvToken(
                    token = t,
                    hmac = hmac,
                    referenceNumber = referenceNumber
                )
            }
        }
    /**
     * Null error gives an empty list, otherwise a one-item list.
     */
    override val errors: List<String>
        get() = error?.let { listOf(it) } ?: emptyList()
}
