/*
 * Serializable item whose id must be present when decoding, while fields defaults to null.
 */
package com.solrivan.services.entities.sitecore.response

import kotlinx.serialization.Serializable

@Serializable
data class LevelItem(
    val id: String,
    val fields: Fields? = null
)
