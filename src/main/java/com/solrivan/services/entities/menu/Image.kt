/*
 * Holds three nullable strings, serialized under the property names Src, Alt and Thumbnail as
 * written.
 */
package com.solrivan.services.entities.menu

import kotlinx.serialization.Serializable

@Serializable
data class Image(
    val Src: String?,
    val Alt: String?,
    val Thumbnail: String?
)
