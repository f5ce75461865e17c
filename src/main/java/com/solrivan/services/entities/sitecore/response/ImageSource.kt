/*
 * Serializable image reference whose src stays null when the payload omits it.
 */
package com.solrivan.services.entities.sitecore.response

import kotlinx.serialization.Serializable

@Serializable
data class ImageSource(
    val src: String? = null
)
