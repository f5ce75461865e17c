/*
 * Six-string serializable record; with no SerialName annotations, each field is encoded under its
 * Kotlin property name.
 */
package com.solrivan.services.entities.tokenex

import kotlinx.serialization.Serializable

@Serializable
internal data class TokenizeRequestDto(
    val tokenexid: String,
    val timestamp: String,
    val authenticationKey: String,
    val data: String,
    val tokenScheme: String,
    val cvv: String
)
