/*
 * Serializable card with a required id, whose fields stay null when absent.
 */
package com.solrivan.services.entities.sitecore.response

import kotlinx.serialization.Serializable

@Serializable
data class Card(
    val id: String,
    val fields: Fields? = null
)
