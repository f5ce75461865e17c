package com.solrivan.services.entities.waitlist.response

import kotlinx.serialization.Serializable

/**
 * Data Transfer Object (DTO) for the response to a status request in the waitlist.
 */
@Serializable
data class GetStatusResponseDto(
    val results: GetStatusResultsDto
)
