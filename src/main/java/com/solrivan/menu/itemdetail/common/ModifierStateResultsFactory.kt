/*
 * Wraps createModifierStateResults so callers pass only the selections, instructions and product,
 * with resources taken from the view model.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.menu.itemdetail.common.model.ModifierStateResults
import com.solrivan.menu.itemdetail.common.model.createModifierStateResults
import com.solrivan.services.model.menu.Product

private class ModifierStateResultsFactory(
    private val model: MenuItemViewModel
) {
    /**
     * The map and instructions are passed through unchanged, and the result may be null.
     */
    suspend operator fun invoke(
        map: Map<Long, Set<Long>>,
        instructions: String?,
        product: Product
    ): ModifierStateResults? {
        return createModifierStateResults(map, instructions, product, model.resources)
    }
}
