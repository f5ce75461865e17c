/*
 * Writes a combined options and add-on pair into the view model's state, the first element as the
 * selected options and the second as the selected add-on.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.services.model.menu.AddOnProduct
import com.solrivan.services.model.order.Option

internal class SelectedItemParamsStateUpdater(private val viewModel: MenuItemViewModel) {
    suspend operator fun invoke(params: Pair<List<Option>, AddOnProduct?>) {
        viewModel.setState {
            copy(selectedOptions = params.first, selectedAddOn = params.second)
        }
    }
}
