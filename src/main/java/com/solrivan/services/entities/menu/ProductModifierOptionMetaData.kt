/*
 * Holds one string key-value metadata pair linked to an optionGroupId.
 */
package com.solrivan.services.entities.menu

import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin generates the serializer for all four properties.
 */
@Serializable
data class ProductModifierOptionMetaData(
	val id: Long,
	val optionGroupId: Long,
	val metaKey: String,
	val metaValue: String
)
