/*
 * Serializable model of one modifier option's key/value metadata entry, built field by field from
 * the ProductModifierOptionMetaData entity.
 */
package com.solrivan.services.model.menu

import com.solrivan.services.entities.menu.ProductModifierOptionMetaData
import kotlinx.serialization.Serializable

@Serializable
data class ModifierOptionMetaData(
    val id: Long,
    val optionGroupId: Long,
    val metaKey: String,
    val metaValue: String
) {
    companion object {
        /**
         * Copies the four fields across unchanged, with no validation or transformation.
         */
        internal fun from(metadata: ProductModifierOptionMetaData): ModifierOptionMetaData {
            return ModifierOptionMetaData(metadata.id, metadata.optionGroupId, metadata.metaKey, metadata.metaValue)
        }
    }
}
