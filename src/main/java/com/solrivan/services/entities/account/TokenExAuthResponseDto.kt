/*
 * Adapts the deserialized authentication reply to the wrapped-response contract, deriving success,
 * payload and error list from the four optional fields rather than storing them.
 */
package com.solrivan.services.entities.account

import com.solrivan.services.model.account.delete.TokenExAuth
import com.solrivan.services.model.cart.CbWrappedResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response DTO for TokenEx authentication.
 */
@Serializable
data class TokenExAuthResponseDto(
    @SerialName("Error")
    val error: String? = null,

    @SerialName("AuthenticationKey")
    val authKey: String? = null,

    @SerialName("TokenScheme")
    val tokenScheme: String? = null,

    @SerialName("Timestamp")
    val timestamp: String? = null
) : CbWrappedResponse<TokenExAuth> {

    /**
     * An empty error string still counts as failure, because only null means success.
     */
    override val success: Boolean
        get() = error == null

    override val data: TokenExAuth?
        get() {
            // Any missing field yields null even when success is true, so callers can see success
            // with no data.
            val key = authKey ?: return null
            val scheme = tokenScheme ?: return null
            val ts = timestamp ?: return null
            return TokenExAuth(
                key,
                scheme,
                ts
            )
        }

    override val errors: List<String>
        get() = error?.let { listOf(it) } ?: emptyList()
}
