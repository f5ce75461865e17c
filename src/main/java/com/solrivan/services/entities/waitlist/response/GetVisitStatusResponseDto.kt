/*
 * Wraps the visit status under a required "results" JSON key, so input without that key fails to
 * decode.
 */
package com.solrivan.services.entities.waitlist.response

import kotlinx.serialization.Serializable

@Serializable
data class GetVisitStatusResponseDto(
    val results: GetVisitStatusResultsDto
)
