package com.solrivan.services.entities.account.delete

import kotlinx.serialization.Serializable

/**
 * Data Transfer Object for account deletion response.
 */
@Serializable
data class DeleteResponseDto(
    val statusCode: Int,
    val message: String,
)
