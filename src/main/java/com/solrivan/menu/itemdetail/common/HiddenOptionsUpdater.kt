/*
 * Copies the hidden secondary option ids from a selection state into the view model state.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.menu.itemdetail.common.state.ItemSelectionState

internal class HiddenOptionsUpdater(
    private val model: MenuItemViewModel
) {
    suspend operator fun invoke(itemSelectionState: ItemSelectionState?) {
        model.setState {
            // A null selection state clears the hidden set rather than keeping the previous one.
            val hiddenOptionIds = itemSelectionState?.hiddenSecondaryOptions ?: emptySet()
            copy(hiddenSecondaryOptions = hiddenOptionIds)
        }
    }
}
