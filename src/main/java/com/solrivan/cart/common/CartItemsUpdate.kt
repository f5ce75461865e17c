/*
 * Maps raw cart items to details and splits them into catering and non-catering lists. It saves
 * the cart type for pickup times, then writes all the lists into view-model state.
 */
package com.solrivan.cart.common

import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.order.CartItem
import kotlinx.coroutines.flow.firstOrNull

internal class CartItemsUpdate(
    private val viewModel: CartViewModel
) {
    suspend operator fun invoke(data: List<CartItem>) {
        val details = data.map { CartItemDetails.from(it) }
        // Details with a null product are left out of the catering list and fall into the to-go
        // list.
        val caterItems = details.filter { detail ->
            detail.product?.catalog == ProductCatalog.CATER_CATALOG
        }
        // Takes only the first cart summary; if none arrives or it has no menu type, no cart type
        // is saved.
        viewModel.cartStore.cartSummary.firstOrNull()?.let { summary ->
            summary.cartMenuType?.let { menuType ->
                viewModel.pickupTimesViewModel.saveCartType(
                    caterItems.takeIf(List<CartItemDetails>::isNotEmpty)?.let {
                        // Any catering item forces the catering cart type; otherwise the summary's
                        // own type is kept.
                        CartMenuType.CATER_CART
                    } ?: menuType
                )
            }
        }
        viewModel.setState {
            copy(
                cartItemDetails = details,
                cartItemsToGO = details.filter { detail ->
                    detail.product?.catalog != ProductCatalog.CATER_CATALOG
                },
                cartItemsCatering = caterItems,
                cartItems = data
            )
        }
    }
}
