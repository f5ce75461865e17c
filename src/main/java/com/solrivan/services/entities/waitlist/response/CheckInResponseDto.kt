package com.solrivan.services.entities.waitlist.response

import kotlinx.serialization.Serializable

/**
 * Data Transfer Object (DTO) for the response to a check-in request in the waitlist.
 *
 * This data class represents the response sent from the server to indicate the status of a check-in request for a user in the waitlist.
 * It contains the following information:
 *
 * - Whether the user is checked in successfully (Boolean).
 * - An error message (String).
 */
@Serializable
data class CheckInResponseDto(
    val isUserCheckedIn: Boolean,
    val errorMessage: String
)
