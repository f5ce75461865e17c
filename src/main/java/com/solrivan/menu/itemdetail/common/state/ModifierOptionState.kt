/*
 * Holds one selectable option inside an option group, whose own nested ModifierGroupState list
 * lets option trees go arbitrarily deep.
 */
package com.solrivan.menu.itemdetail.common.state

data class ModifierOptionState(
    val optionGroupId: Long,
    val optionId: Long,
    val name: String,
    val info: String,
    val imageUrl: String? = null,
    val isSelected: Boolean = false,
    val isComplete: Boolean = false,
    val selectionDescription: String? = null,
    val modifiers: List<ModifierGroupState> = emptyList()
)
