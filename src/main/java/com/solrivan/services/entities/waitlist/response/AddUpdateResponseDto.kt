/*
 * Serializable envelope that nests an AddUpdateResultsDto under the results key.
 */
package com.solrivan.services.entities.waitlist.response

import kotlinx.serialization.Serializable

@Serializable
data class AddUpdateResponseDto(
    val results: AddUpdateResultsDto
)
