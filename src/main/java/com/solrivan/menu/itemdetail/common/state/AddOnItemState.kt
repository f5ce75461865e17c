/*
 * Immutable value for one add-on choice; only the image and selection flag have defaults.
 */
package com.solrivan.menu.itemdetail.common.state

data class AddOnItemState(
    val storeProductId: String,
    val name: String,
    val info: String,
    val imageUrl: String? = null,
    val isSelected: Boolean = false,
)
