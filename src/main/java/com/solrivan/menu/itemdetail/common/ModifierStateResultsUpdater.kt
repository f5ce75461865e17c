/*
 * Turns computed modifier results into the view model's price, completeness, option groups and
 * add-ons state.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.menu.itemdetail.common.model.ModifierStateResults
import java.text.NumberFormat
import java.util.Locale

internal class ModifierStateResultsUpdater(
    private val model: MenuItemViewModel
) {
    suspend operator fun invoke(modifierStateResults: ModifierStateResults?) {
        // Null results leave the state untouched.
        val results = modifierStateResults ?: return
        model.setState {
            // Option selection is blocked only for modifier sides that have a primary option, so
            // sides with primary id 7 give false.
            val showDialog = !results.isModifierSides || results.primaryModifierOptionId == null
            // A price of 12.5 formats as $12.50, and a price of zero or below shows an empty
            // string.
            copy(
                totalPrice = results.price,
                displayPrice = if (results.price > 0.0) NumberFormat.getCurrencyInstance(Locale.US).format(results.price) else "",
                isComplete = results.isComplete,
                primaryModifierOptionId = results.primaryModifierOptionId,
                isOptionSelectAllowed = showDialog,
                optionGroups = results.modifiers,
                addOns = results.addOns
            )
        }
    }
}
