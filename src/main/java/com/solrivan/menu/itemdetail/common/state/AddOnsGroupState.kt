/*
 * Immutable value for a group of add-on items, carrying required, complete and checked flags and
 * an optional description.
 */
package com.solrivan.menu.itemdetail.common.state

data class AddOnsGroupState(
    val name: String,
    val headline: String,
    val isRequired: Boolean,
    val isComplete: Boolean,
    val isChecked: Boolean,
    val selectionDescription: String? = null,
    val items: List<AddOnItemState>,
) {
    companion object {
        const val PAGE_ID: Long = -1
    }
}
