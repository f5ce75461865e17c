/*
 * Puts modifier-group pages and add-ons pages behind one interface, so screen code can read id,
 * name, checked and complete status without knowing which kind it holds.
 */
package com.solrivan.menu.itemdetail.options.state

import com.solrivan.menu.itemdetail.common.state.AddOnsGroupState
import com.solrivan.menu.itemdetail.common.state.ModifierGroupState

sealed interface OptionsPageState {
    val pageId: Long
    val isChecked: Boolean
    val name: String
    val isComplete: Boolean

    /**
     * The overridden fields are filled from options only at construction, so copy(options = …)
     * keeps the old pageId, name and flags.
     */
    data class ModifierGroupPage(
        val options: ModifierGroupState,
        override val pageId: Long = options.optionGroupId,
        override val isChecked: Boolean = options.isChecked,
        override val name: String = options.name,
        override val isComplete: Boolean = options.isComplete,
    ): OptionsPageState
    /**
     * pageId defaults to the fixed -1L instead of any id taken from addOns.
     */
    data class AddOnsPage(
        val addOns: AddOnsGroupState,
        override val pageId: Long = -1L,
        override val isChecked: Boolean = addOns.isChecked,
        override val name: String = addOns.name,
        override val isComplete: Boolean = addOns.isComplete,
    ): OptionsPageState
}
