/*
 * Holds the "jss-content" array as content, which stays null when the key is absent.
 */
package com.solrivan.services.entities.sitecore.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlaceHolder(
    @SerialName("jss-content") val content: List<Content>? = null
)
