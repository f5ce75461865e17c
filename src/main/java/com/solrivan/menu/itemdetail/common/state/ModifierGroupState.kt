/*
 * Describes one modifier group of a menu item, with its flags and options.
 */
package com.solrivan.menu.itemdetail.common.state

data class ModifierGroupState(
    val name: String,
    val optionGroupId: Long,
    val isRequired: Boolean,
    val isComplete: Boolean,
    val isChecked: Boolean,
    val selectionDescription: String? = null,
    val options: List<ModifierOptionState>,
)
