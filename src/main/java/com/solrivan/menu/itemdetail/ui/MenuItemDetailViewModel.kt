/*
 * Drives the menu item detail screen by wrapping a MenuItemViewModel: that model's state is copied
 * into itemState and its effects are re-exposed. Screen events are collected in one coroutine and
 * either change local state, navigate to order start, or are forwarded to the item model or its
 * favorites delegate. A second coroutine follows the menu store's selected location, saves it in
 * state, then looks up that location's record and watches its updates so the day's offset hours
 * feed mealtime observation. Navigation calls go to the injected Navigator through delegation.
 */
package com.solrivan.menu.itemdetail.ui

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.domain.observer.ObserveCurrentMealtime
import com.solrivan.domain.observer.ObserveStoreLocationUpdates
import com.solrivan.menu.itemdetail.common.MenuItemViewModel
import com.solrivan.menu.itemdetail.common.state.MenuItemEvent
import com.solrivan.menu.itemdetail.common.state.MenuItemUiEffect
import com.solrivan.menu.itemdetail.ui.state.MenuItemDetailEvent
import com.solrivan.menu.itemdetail.ui.state.MenuItemDetailUiState
import com.solrivan.navigation.Navigator
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.services.repository.LocationRepository
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

public class MenuItemDetailViewModel
    constructor(
        internal val menuItemViewModel: MenuItemViewModel,
        private val menuStore: MenuStore,
        internal val locationRepository: LocationRepository,
        internal val locationUpdates: ObserveStoreLocationUpdates,
        internal val observeMealtime: ObserveCurrentMealtime,
        private val dispatchers: CoroutineDispatchers,
        navigator: Navigator,
    ) : BaseViewModel<MenuItemDetailUiState, MenuItemDetailEvent, UiEffect>(
            initialState = MenuItemDetailUiState(),
        ), Navigator by navigator {
        // Passed through unchanged from the wrapped item view model, so the screen collects
        // item-level effects here, apart from this model's own UiEffect stream.
        public val menuEffects: Flow<MenuItemUiEffect> =
            menuItemViewModel.effects

        init {
            collectEvents()
            collectSelectedStore()
            // Each state emitted by the item view model is written into itemState by the copy
            // lambda, on the computation dispatcher.
            delegateState(
                delegateViewModel = menuItemViewModel,
                dispatcher = dispatchers.computation,
            ) { copy(itemState = it) }
        }

        public fun dispatchItemEvent(event: MenuItemEvent) {
            menuItemViewModel.dispatch(event)
        }

        private fun collectEvents() {
            viewModelScope.launch {
                events.collect { event ->
                    when (event) {
                        MenuItemDetailEvent.ToggleExpandHealthSection ->
                            setState {
                                // Flips the flag, so two toggles in a row restore the original
                                // expansion.
                                copy(isHealthSectionExpanded = !isHealthSectionExpanded)
                            }

                        MenuItemDetailEvent.StartOrder -> {
                            startOrder()
                        }

                        is MenuItemDetailEvent.OnPrimaryModifierClicked -> {
                            onPrimaryModifierClicked(
                                optionGroupId = event.optionGroupId,
                                optionId = event.optionId,
                            )
                        }

                        is MenuItemDetailEvent.FavoritesEvent ->
                            menuItemViewModel.favoritesDelegate
                                .dispatch(event.event)
                    }
                }
            }
        }

        private fun collectSelectedStore() {
            viewModelScope.launch(dispatchers.computation) {
                menuStore.location.collectLatest { selectedStore ->
                    setState {
                        copy(
                            selectedStore = selectedStore,
                        )
                    }
                    // collectLatest cancels this collection when a new store arrives, so only the
                    // latest store's updates reach observeMealtime. The setState call above must
                    // run first, because updateStoreLocation reads selectedStore back from state.
                    updateStoreLocation().collect()
                }
            }
        }

        // Returns a single-null flow when there is no selected store or the location lookup fails.
        // Otherwise it returns the update stream narrowed to its first entry, and calls
        // observeMealtime for every emission that has offsetHours. Only the lookup and the flow
        // setup run on io. The returned flow is collected in the caller's context.
        private suspend fun updateStoreLocation(): Flow<StoreLocation?> {
            // Read before switching to io, so the lookup uses the store present at call time.
            val store = state.value.selectedStore
            return withContext(dispatchers.io) {
                if (store == null) {
                    return@withContext flowOf(null)
                }

                val storeFavorite =
                    locationRepository.getLocation(store.detail.vendorId)
                        .getOrNull()

                if (storeFavorite == null) {
                    return@withContext flowOf(null)
                }
                val locationList =
                    locationUpdates(
                        listOf(storeFavorite),
                    ).flow

                // An empty update list becomes null, which the null-safe chain then skips.
                locationList.map { it.firstOrNull() }
                    .onEach { location ->
                        location?.todaysHours?.offsetHours
                            ?.let { observeMealtime(it) }
                    }
            }
        }

        private suspend fun onPrimaryModifierClicked(
            optionGroupId: Long,
            optionId: Long,
        ) {
            menuItemViewModel.setModifierOption(
                groupId = optionGroupId,
                optionId = optionId,
                toggle = false,
            )
        }

        private fun startOrder() {
            val parentPage = menuItemViewModel.savedCategoryPageName
            // selectedStore and the product chain id can be null here. They are handed to the
            // route builder as they are.
            val selectedStore = state.value.selectedStore
            val categoryChainId =
                menuItemViewModel.state.value.product?.productChainId

            navigate(
                OrderStartDestination.orderStartRoute(
                    store = selectedStore,
                    categoryName = parentPage,
                    chainProductId = categoryChainId,
                ),
            )
        }
    }
