/*
 * Keeps one state flow and one cancellable job per catalog, and loads menus from the repository
 * whenever a location is set or a catalog is refreshed. Each load cancels the earlier one for its
 * catalog, emits Loading, then MenuLoaded or Failure. Clearing the location cancels both catalogs
 * and resets them to NoLocation.
 */
package com.solrivan.services.store.menu

import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.MenuTopLevel
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.repository.MenuRepository
import com.solrivan.services.util.getMenuId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MenuStoreImpl(
    private val menuRepo: MenuRepository,
    private val scope: CoroutineScope = GlobalScope,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : MenuStore {

    private val eatContext = CatalogContext(dispatcher)
    private val caterContext = CatalogContext(dispatcher)

    override val eatMenu: StateFlow<MenuState>
        get() = eatContext.stateFlow.asStateFlow()

    override val caterMenu: StateFlow<MenuState>
        get() = caterContext.stateFlow.asStateFlow()

    private val _location = MutableStateFlow<Location?>(null)
    override val location: StateFlow<Location?>
        get() = _location.asStateFlow()

    /**
     * A null location cancels pending loads for both catalogs and then resets them. A non-null
     * location loads both without forcing, so a catalog already showing that location's menu is
     * left alone.
     */
    override fun setLocation(location: Location?) {
        _location.value = location
        if (location == null) {
            eatContext.job.cancelChildren()
            caterContext.job.cancelChildren()
            eatContext.stateFlow.value = MenuState.NoLocation
            caterContext.stateFlow.value = MenuState.NoLocation
        } else {
            loadMenu(location, ProductCatalog.EAT_CATALOG, false)
            loadMenu(location, ProductCatalog.CATER_CATALOG, false)
        }
    }

    /**
     * Takes the location from that catalog's current state, so a refresh also works after Loading
     * or Failure, and does nothing while the state is NoLocation.
     */
    override fun refresh(catalog: ProductCatalog) {
        val currentLocation = getContext(catalog).stateFlow.value.location
        if (currentLocation != null) loadMenu(currentLocation, catalog, true)
    }

    private fun loadMenu(location: Location, catalog: ProductCatalog, refresh: Boolean) {
        val context = getContext(catalog)
        val menuId = location.getMenuId(catalog)
        // The currently shown menu, if it is the one for this menu ID
        val previousMenu: MenuTopLevel? = context.stateFlow.value.let { currentState ->
            if (currentState is MenuState.MenuLoaded && currentState.menu.storeMenuId == menuId) {
                currentState.menu
            } else {
                null
            }
        }
        // Example: with menu ID X loaded, setting a location that also maps to X returns here,
        // while refresh reloads X and keeps the old menu in Loading.
        if (previousMenu != null && !refresh) {
            logger.d { "Menu already loaded for $menuId, not reloading" }
            return
        }
        // Cancels any earlier load for this catalog so only the newest one writes state, and
        // launching under the supervisor job makes this load cancellable the same way.
        context.job.cancelChildren()
        scope.launch(context.job) {
            logger.d { "Loading menu for $menuId" }
            context.stateFlow.value = MenuState.Loading(
                location,
                catalog,
                previousMenu,
            )
            val result = menuRepo.getTopLevelMenuCategories(menuId, catalog)
            if (result.isSuccess) {
                val menu = result.value as MenuTopLevel
                logger.d { "Finished loading menu $menuId" }
                context.stateFlow.value = MenuState.MenuLoaded(
                    location,
                    catalog,
                    menu,
                )
            }
            // Runs separately from the success branch, so a failed result becomes Failure carrying
            // the location and catalog, which refresh can reuse.
            result.exceptionOrNull()?.let { error ->
                logger.e(error) { "Failed to load menu $menuId" }
                context.stateFlow.value = MenuState.Failure(
                    location,
                    catalog,
                    error = error,
                )
            }
        }
    }

    private fun getContext(catalog: ProductCatalog) = when (catalog) {
        ProductCatalog.EAT_CATALOG -> eatContext
        ProductCatalog.CATER_CATALOG -> caterContext
    }

    /**
     * Holds one catalog's state, starting at NoLocation, and a supervisor job plus the dispatcher
     * that parents its loads.
     */
    private class CatalogContext(dispatcher: CoroutineDispatcher) {
        val stateFlow = MutableStateFlow<MenuState>(MenuState.NoLocation)
        val job = SupervisorJob().plus(dispatcher)
    }
}
