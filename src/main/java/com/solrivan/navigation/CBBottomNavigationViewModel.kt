/*
 * Drives the bottom navigation bar by keeping the tab list, selected tab and cart badge in state
 * and passing tab taps to the delegated navigator. Three collectors start in init: UI events, the
 * cart's item count, and a closed-location flow built from the cart store's order location. While
 * the state says temporarily closed, a tap on the menu or cart tab is held in pendingNavTab and a
 * modal is shown. Confirming the modal deletes the cart, then navigates to the held tab.
 */
package com.solrivan.navigation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.navigation.config.BottomNavConfig
import com.solrivan.navigation.graph.bottomTabItems
import com.solrivan.navigation.state.BottomNavTab
import com.solrivan.navigation.state.CBBottomNavEvent
import com.solrivan.navigation.state.CBBottomNavState
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class CBBottomNavigationViewModel(
    private val dispatchers: CoroutineDispatchers,
    private val observeCartSummary: ObserveCartSummary,
    private val cartStore: ShoppingCartStore,
    config: BottomNavConfig,
    navigator: Navigator
) : BaseViewModel<CBBottomNavState, CBBottomNavEvent, UiEffect>(
    initialState = CBBottomNavState(bottomTabs = bottomTabItems, config = config)
), Navigator by navigator {

    /**
     * Compose state, so readers recompose when the modal opens or closes; only triggerModal and
     * the OK handler change it.
     */
    var shouldShowModal: Boolean by mutableStateOf(false)
        private set

    /**
     * Tab blocked while closed, awaiting confirmation; always accessed under synchronized(this),
     * since the OK handler takes it on the computation dispatcher.
     */
    private var pendingNavTab: BottomNavTab? = null

    init {
        collectEvents()
        collectCartSummary()
        collectShoppingCartStore()
    }

    private fun collectEvents() {
        viewModelScope.launch(dispatchers.computation) {
            // collectLatest cancels a still-running handler when the next event arrives.
            events.collectLatest { event ->
                handleBottomNavEvent(event)
            }
        }
    }

    private fun collectShoppingCartStore() {
        viewModelScope.launch(dispatchers.computation) {
            ShoppingCartStoreClosedFlow(cartStore.orderLocation)
                .collect(ShoppingCartStateCollector(this@CBBottomNavigationViewModel))
        }
    }

    private fun collectCartSummary() {
        viewModelScope.launch(dispatchers.io) {
            // distinctUntilChanged drops repeats, so counts 2, 2, 3 cause two state updates; a
            // null summary sets the badge count to null.
            observeCartSummary()
                .map { it?.itemCount }
                .distinctUntilChanged()
                .collect { itemCount ->
                    updateCartCount(itemCount)
                }
        }
    }

    private fun updateCartCount(itemCount: Int?) {
        // Only the CART tab is rebuilt; the other tabs keep their instances.
        setState { copy(bottomTabs = bottomTabs.map { tabItem ->
            if (tabItem.navTab == BottomNavTab.CART)
                tabItem.copy(badgeCount = itemCount)
            else
                tabItem
        }) }
    }

    internal fun navigateToTab(navTab: BottomNavTab) {
        // Only MENU and CART are blocked; every other tab navigates even while closed.
        if (state.value.temporarilyClosed && (navTab == BottomNavTab.MENU || navTab == BottomNavTab.CART)) {
            synchronized(this) { pendingNavTab = navTab }
            triggerModal()
        } else {
            setState { copy(selectedTab = navTab) }
            // launchSingleTop avoids stacking a second copy when the destination is already on
            // top.
            navigate(navTab.destinationRoute) {
                launchSingleTop = true
            }
        }
    }

    fun triggerModal() {
        shouldShowModal = true
    }

    fun onTempClosedModalOkClicked() {
        viewModelScope.launch(dispatchers.computation) {
            shouldShowModal = false // Hide the modal
            // Taken and cleared before suspending, so a later confirm without a new blocked tab
            // does not navigate again.
            val pendingTab = synchronized(this@CBBottomNavigationViewModel) {
                pendingNavTab.also { pendingNavTab = null }
            }
            // The cart is deleted even when no tab is pending, and before any navigation.
            clearOrderDetails()
            pendingTab?.let { navTab ->
                setState { copy(selectedTab = navTab) }
                navigate(navTab.destinationRoute) {
                    // Pops entries above the tab's route but keeps that entry, since inclusive is
                    // false.
                    popUpTo(navTab.route) {
                        inclusive = false
                    }
                }
            }
        }
    }

    suspend fun clearOrderDetails() {
        cartStore.deleteCart()
    }
}

/**
 * A tab's route is its registered pattern; its optional query arguments are left out when
 * navigating, so none of them is passed as its placeholder text.
 */
private val BottomNavTab.destinationRoute: String get() = route.substringBefore('?')
