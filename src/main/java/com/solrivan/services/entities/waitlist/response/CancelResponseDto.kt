/*
 * Serializable envelope that nests a CancelResultsDto under the results key.
 */
package com.solrivan.services.entities.waitlist.response

import kotlinx.serialization.Serializable

@Serializable
data class CancelResponseDto(
    val results: CancelResultsDto
)
