/*
 * Serializable payload for a favorites entry, holding its id, favorite flag, name and a nested
 * list of line entries.
 */
package com.solrivan.services.entities.favorites

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName annotations map each property to a capitalized JSON key, such as "IsFavorite".
 */
@Serializable
data class UpdateFavoritesDataDto(
    @SerialName("Id")
    val id: String,
    @SerialName("IsFavorite")
    val isFavorite: Boolean,
    @SerialName("Lines")
    val lines: List<UpdateFavoritesLineDto>,
    @SerialName("Name")
    val name: String
)
