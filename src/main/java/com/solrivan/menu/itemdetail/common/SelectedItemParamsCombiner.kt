/*
 * Builds cart-ready data from a product and the current selections: the chosen modifier options,
 * paired with the add-on whose store product id matches the given id.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.menu.itemdetail.common.model.buildCartOptions
import com.solrivan.menu.itemdetail.common.state.ItemSelectionState
import com.solrivan.services.model.menu.AddOnProduct
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.order.Option

internal class SelectedItemParamsCombiner() {
    suspend operator fun invoke(
        product: Product?,
        state: ItemSelectionState?,
        storeProductId: String?,
    ): Pair<List<Option>, AddOnProduct?> {
        val selectedOptions = product?.modifiers.buildCartOptions(
            state?.selections
        )
        // The add-on is null when the product, its add-on data or a matching id is missing; with
        // duplicate ids, find returns the first match.
        val selectedAddOnProduct =
            product?.addOnProductsData?.addOnProducts?.find { addOnProduct ->
                addOnProduct.storeProductId == storeProductId
            }
        return selectedOptions to selectedAddOnProduct
    }
}
