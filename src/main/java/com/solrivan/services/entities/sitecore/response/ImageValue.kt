/*
 * Serializable wrapper around an optional image source; a missing value decodes as null.
 */
package com.solrivan.services.entities.sitecore.response

import kotlinx.serialization.Serializable

@Serializable
data class ImageValue(
    val value: ImageSource? = null
)
