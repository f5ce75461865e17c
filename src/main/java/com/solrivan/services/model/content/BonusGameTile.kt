/*
 * Converts a bonus game tile response entity into a flat content model whose fields are all
 * non-null strings, reading each value through a null-safe chain.
 */
package com.solrivan.services.model.content

data class BonusGameTile(
    val id: String,
    val button: String,
    val copyText: String,
    val header: String,
    val headLine: String,
    val image: String
) {
    companion object {
        internal fun from(bonusGameTile: com.solrivan.services.entities.sitecore.response.BonusGameTile): BonusGameTile {
            val id = bonusGameTile.id
            val button = bonusGameTile.fields?.button?.value ?: ""
            val copyText = bonusGameTile.fields?.copyText?.value ?: ""
            val header = bonusGameTile.fields?.header?.value ?: ""
            val headLine = bonusGameTile.fields?.headline?.value ?: ""
            // Only the image's src is kept, and a break anywhere in fields, image, value or src
            // gives an empty string.
            val image = bonusGameTile.fields?.image?.value?.src ?: ""
            return BonusGameTile(
                id,
                button,
                copyText,
                header,
                headLine,
                image
            )
        }
    }
}
