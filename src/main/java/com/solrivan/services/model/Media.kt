/*
 * Converts a menu Image entity into a serializable Media value: it runs the source and thumbnail
 * paths through prependAssetHost with the given host and copies the alt text across unchanged.
 */
package com.solrivan.services.model

import com.solrivan.services.entities.menu.Image
import com.solrivan.services.extensions.prependAssetHost
import kotlinx.serialization.Serializable

@Serializable
public data class Media(
    val imageUrl: String?,
    val thumbnailUrl: String?,
    val accessibilityDescription: String?,
) {
    internal companion object {
        /**
         * A null Src or Thumbnail gives a null URL, and prependAssetHost is skipped for it.
         */
        internal fun from(image: Image, assetHost: String): Media =
            Media(
                imageUrl = image.Src?.let { imageUrl -> imageUrl.prependAssetHost(assetHost) },
                thumbnailUrl = image.Thumbnail?.let { thumbnailUrl -> thumbnailUrl.prependAssetHost(assetHost) },
                accessibilityDescription = image.Alt,
            )
    }
}
