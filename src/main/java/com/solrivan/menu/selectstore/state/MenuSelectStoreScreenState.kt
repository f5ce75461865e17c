package com.solrivan.menu.selectstore.state

import com.solrivan.menu.selectstore.MenuSelectStoreViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * State holder for the select store screen. Holds all the state required for the screen.
 *
 * @property menuSelectViewModel The [MenuSelectStoreViewModel] for the screen.
 * @property scope The [CoroutineScope] for the screen.
 */
class MenuSelectStoreScreenState(
    private val menuSelectViewModel: MenuSelectStoreViewModel,
    private val scope: CoroutineScope,
) {
    /**
     * Both flows are read once, when this holder is built, and the screen collects them from here.
     */
    val uiState: StateFlow<MenuSelectStoreUiState> = menuSelectViewModel.state
    val effects: Flow<UiEffect> = menuSelectViewModel.effects

    /**
     * Dispatches the given event to the view model.
     *
     * @param event The event to dispatch.
     */
    fun dispatch(event: MenuSelectStoreEvent) {
        menuSelectViewModel.dispatch(event)
    }

    /**
     * Held as properties, so each holder hands out the same lambda instances on every
     * recomposition.
     */
    val onNavigate: (String) -> Unit = { route -> menuSelectViewModel.navigate(route) }
    val onNavigateUp: () -> Unit = { menuSelectViewModel.navigateUp() }
}
