package com.solrivan.services.entities.favorites.response

import com.solrivan.services.entities.favorites.UpdateFavoritesDataDto
import com.solrivan.services.model.cart.CbWrappedResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wrapped response for a favorites update; exposes the same shape as other wrapped responses.
 */
@Serializable
data class UpdateFavoritesResponseDto(
    @SerialName("Success")
    val _success: Boolean?,

    @SerialName("Data")
    override val data: UpdateFavoritesDataDto?,

    @SerialName("Errors")
    val _errors: List<String>? = null
) : CbWrappedResponse<UpdateFavoritesDataDto> {

    // Falls back to "Success" when the lowercase field is absent.
    override val success: Boolean = _success ?: false

    /**
     * A missing or null "Errors" field reads as an empty list, so callers can iterate errors
     * without a null check; it is recomputed on every read.
     */
    override val errors: List<String>
        get() = _errors ?: emptyList()
}
