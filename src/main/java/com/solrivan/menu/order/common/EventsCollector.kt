/*
 * Routes each menu order UI event to the matching view model handler, so all user actions on the
 * screen reach the view model through one flow. Favorites events are passed unchanged to the
 * favorites delegate rather than handled here.
 */
package com.solrivan.menu.order.common

import com.solrivan.menu.order.common.state.MenuOrderEvent
import kotlinx.coroutines.flow.FlowCollector

class EventsCollector(
    private val viewModel: MenuOrderViewModel
) : FlowCollector<MenuOrderEvent> {
    override suspend fun emit(value: MenuOrderEvent) {
        when (value) {
            is MenuOrderEvent.NavigateToPromo -> {
                // The promotion selection is logged with its name and type before the view model
                // opens its route.
                viewModel.analytics.logSelectPromotion(value.name, value.type, null)
                viewModel.navigate(value.route)
            }

            is MenuOrderEvent.OnCategorySelected -> viewModel.onCategorySelected(value.category)
            is MenuOrderEvent.OnProductAction -> viewModel.onProductAction(value.product)
            is MenuOrderEvent.OnNavigateToDetails -> viewModel.onNavigateToProductDetails(
                value.product
            )

            is MenuOrderEvent.OnPrimaryModifierClicked -> viewModel.onPrimaryModifierClicked(
                value.optionGroupId, value.optionId
            )
            is MenuOrderEvent.FavoritesEvent -> viewModel.favoritesDelegate.dispatch(value.event)
        }
    }
}
