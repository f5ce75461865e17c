/*
 * Drives the location picker screen. Events are collected on the computation dispatcher and handed
 * to SelectLocationEventCollector, which calls back into toggleStoreSelection and onNext. Place
 * search state is mirrored into this screen's state, and search failures become service-error
 * effects. Confirming stores the selected location in MenuStore, then either navigates to the
 * decoded return route or pops this screen. Navigation calls go to the injected Navigator through
 * delegation.
 */
package com.solrivan.selectlocation.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.location.placesearch.PlaceSearchViewModel
import com.solrivan.location.placesearch.state.PlaceSearchUiEffect
import com.solrivan.navigation.Navigator
import com.solrivan.selectlocation.SelectLocationDestination
import com.solrivan.selectlocation.ui.state.SelectLocationEvent
import com.solrivan.selectlocation.ui.state.SelectLocationUiEffect
import com.solrivan.selectlocation.ui.state.SelectLocationUiState
import com.solrivan.services.model.location.Location
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.ui.BaseViewModel
import java.net.URLDecoder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

class SelectLocationViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val dispatchers: CoroutineDispatchers,
    internal val placeSearchViewModel: PlaceSearchViewModel,
    private val menuStore: MenuStore,
    navigator: Navigator
) : BaseViewModel<SelectLocationUiState, SelectLocationEvent, SelectLocationUiEffect>(
    initialState = SelectLocationUiState()
), Navigator by navigator {
    /**
     * Decodes the argument that SelectLocationDestination URL-encodes, so "home%3Ftab%3D1" becomes
     * "home?tab=1". The result is null when the argument is absent.
     */
    private val returnRoute: String?
        get() = savedStateHandle.get<String>(SelectLocationDestination.ARG_RETURN_ROUTE)?.let {
            URLDecoder.decode(it, "utf-8")
        }
    /**
     * The id is read as a string and parsed, so a missing or non-numeric value gives null.
     */
    private val argTitleRes: Int?
        get() = savedStateHandle.get<String>(SelectLocationDestination.ARG_TITLE_RES)?.toIntOrNull()

    init {
        collectEvents()
        // Place search state is copied into placeSearchState. Its effects are mapped through
        // convertSearchError.
        delegate(placeSearchViewModel, dispatchers.computation, ::convertSearchError) { newSearchState ->
            copy(placeSearchState = newSearchState)
        }
        setState { copy(titleRes = argTitleRes) }
    }

    /**
     * Collection runs for the lifetime of viewModelScope.
     */
    private fun collectEvents(): Job = viewModelScope.launch(dispatchers.computation) {
        events.collect(SelectLocationEventCollector(this@SelectLocationViewModel))
    }

    internal fun toggleStoreSelection(store: Location?) {
        // Choosing the store that is already selected clears the selection, and any other store
        // replaces it. For example, with X selected, toggling X gives null, and toggling Y gives
        // Y.
        val newStore = if (store == state.value.selectedLocation) null else store

        setState {
            copy(selectedLocation = newStore)
        }
    }

    internal fun onNext() {
        // Nothing happens until a location has been selected.
        val location = state.value.selectedLocation ?: return

        menuStore.setLocation(location)

        val route = returnRoute
        Timber.v("Navigating from selectLocation to '$route'")

        // Popping the template route inclusively removes this screen from the back stack, so going
        // back from the target skips it.
        if (route == null) dismiss() else navigate(route) {
            popUpTo(SelectLocationDestination.route()) {
                inclusive = true
            }
        }
    }

    /**
     * Carries the failure's message into the screen's own service error effect.
     */
    private fun convertSearchError(effect: PlaceSearchUiEffect): SelectLocationUiEffect =
        SelectLocationUiEffect.ShowServiceError((effect as PlaceSearchUiEffect.PlaceSearchFailure).message)

    /**
     * Uses the template route, the one the destination is registered under in selectLocationGraph,
     * so it matches this screen's entry.
     */
    fun dismiss() = popUpTo(SelectLocationDestination.route(), true)
}
