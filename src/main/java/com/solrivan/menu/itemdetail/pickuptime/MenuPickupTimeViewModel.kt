/*
 * Lets the user choose an advance pickup time for a menu item in a catering cart, then stores that
 * time and the item in the shopping cart and navigates back. The init block starts three
 * coroutines on the computation dispatcher: one handles events, one keeps the pickup-times view
 * model set up and mirrors its state, and one mirrors the item view model's state. Both mirrored
 * states are copied into this view model's UI state, which is what onUpdatePickupTime later reads.
 * Navigation calls go to the injected navigator through delegation.
 */
package com.solrivan.menu.itemdetail.pickuptime

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.AddItemToShoppingCart
import com.solrivan.menu.itemdetail.common.MenuItemViewModel
import com.solrivan.menu.itemdetail.pickuptime.state.MenuPickupTimeEvent
import com.solrivan.menu.itemdetail.pickuptime.state.MenuPickupTimeUiState
import com.solrivan.navigation.Navigator
import com.solrivan.order.pickuptimes.PickupTimesViewModel
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.order.SelectedAddOnDetails
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MenuPickupTimeViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val itemViewModel: MenuItemViewModel,
    internal val pickupTimesViewModel: PickupTimesViewModel,
    private val cartStore: ShoppingCartStore,
    private val addItemToShoppingCart: AddItemToShoppingCart,
    private val navigator: Navigator,
    private val dispatchers: CoroutineDispatchers,
) : BaseViewModel<MenuPickupTimeUiState, MenuPickupTimeEvent, UiEffect>(MenuPickupTimeUiState()),
    Navigator by navigator {
    /**
     * Reads the "storeProductId" entry from saved state on each access, giving null when the entry
     * is absent.
     */
    private val savedProductId: String? get() = savedStateHandle["storeProductId"]

    init {
        collectEvents()
        collectPickupState()
        collectItemState()
    }

    private fun collectEvents() = viewModelScope.launch(dispatchers.computation) {
        events.collect { event ->
            when (event) {
                // Pickup events are unwrapped and passed on to the shared pickup-times view model
                // rather than handled here.
                MenuPickupTimeEvent.OnUpdatePickupTime -> onUpdatePickupTime()
                is MenuPickupTimeEvent.PickupEvent -> pickupTimesViewModel.dispatch(event.event)
            }
        }
    }

    private fun collectPickupState() {
        viewModelScope.launch(dispatchers.computation) {
            // Each new order location cancels any unfinished earlier block, then sets the location
            // again together with the fixed catering cart type and advance mode.
            cartStore.orderLocation.collectLatest { location ->
                pickupTimesViewModel.setLocation(location)
                pickupTimesViewModel.saveCartType(CartMenuType.CATER_CART)
                pickupTimesViewModel.saveSelectedPickupTimeMode(PickupTimeMode.ADVANCE)
            }
        }

        viewModelScope.launch(dispatchers.computation) {
            pickupTimesViewModel.state.collectLatest { pickupState ->
                setState { copy(pickupState = pickupState) }
            }
        }
    }

    private fun collectItemState() = viewModelScope.launch(dispatchers.computation) {
        itemViewModel.state.collectLatest { itemState ->
            setState { copy(menuItemState = itemState) }
        }
    }

    internal fun onUpdatePickupTime() {
        viewModelScope.launch(dispatchers.computation) {
            // The time is read from the pickup state last mirrored into this view model's UI state
            // and is set before the item is added.
            cartStore.setTimeWanted("${state.value.pickupState.pickupTime}")
            val addOn = state.value.menuItemState.selectedAddOn
            // Only the add-on's two ids go into the cart request, and the value is null when no
            // add-on is selected.
            val potatoAddOn = if (addOn != null) {
                SelectedAddOnDetails(
                    addOn.storeProductId,
                    addOn.productChainId,
                )
            } else {
                null
            }
            val store = state.value.menuItemState.product
            // The item is added only when a product is present, but navigateUp still runs either
            // way.
            if (store != null) {
                // executeSync runs inside this coroutine, so navigation waits until the add
                // finishes; quantity is fixed at 1.
                addItemToShoppingCart.executeSync(
                    AddItemToShoppingCart.AddItemParams(
                        product = store,
                        quantity = 1,
                        options = state.value.menuItemState.selectedOptions,
                        selectedAddOn = potatoAddOn,
                    ),
                )
            }
            navigateUp()
        }
    }
}
