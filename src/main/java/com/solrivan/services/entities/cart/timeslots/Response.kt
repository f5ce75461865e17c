/*
 * Serializable data holder carrying a single string identifier.
 */
package com.solrivan.services.entities.cart.timeslots

import kotlinx.serialization.Serializable

/**
 * With no SerialName, the JSON key is the property name "id".
 */
@Serializable
data class Response(
    val id: String
)
