/*
 * Serializable result carrying an error flag alongside a code and message.
 */
package com.solrivan.services.entities.waitlist.response

import kotlinx.serialization.Serializable

@Serializable
data class CancelResultsDto(
    val isError: Boolean,
    val code: String,
    val message: String
)
