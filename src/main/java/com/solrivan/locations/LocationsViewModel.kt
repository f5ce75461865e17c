/*
 * Drives the store locations screen: it turns user events into navigation, analytics and
 * repository calls, and folds several data streams into one LocationsUiState. On creation it
 * starts the location-filter and last-store-location observers, then launches one collector per
 * source on the computation dispatcher. Each collector copies only its own slice of state, so they
 * can run in any order. Nearby stores are recomputed whenever the store list or the filter
 * changes, narrowed by the filter, logged, and used to fit the map bounds. The filter is cleared
 * when the view model is destroyed.
 */
package com.solrivan.locations

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.destination.LocationFilterDestination
import com.solrivan.destination.StoreDetailsDestination
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.entities.location.HasLatLng
import com.solrivan.domain.entities.location.LastLocation
import com.solrivan.domain.entities.location.asLatLng
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.domain.extension.containsPickup
import com.solrivan.domain.extension.isPickup
import com.solrivan.domain.interactor.ClearLocationFilter
import com.solrivan.domain.observer.ObserveLastStoreLocations
import com.solrivan.domain.observer.ObserveLocationFilter
import com.solrivan.domain.observer.ObserveRecentLocations
import com.solrivan.domain.observer.auth.ObserveAuthToken
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.domain.repository.LastLocationRepository
import com.solrivan.domain.repository.LocationAvailabilityRepository
import com.solrivan.location.placesearch.PlaceSearchViewModel
import com.solrivan.location.placesearch.state.PlaceSearchUiEffect
import com.solrivan.locations.composable.LocationSearchTab
import com.solrivan.locations.state.LocationsEffect
import com.solrivan.locations.state.LocationsEvent
import com.solrivan.locations.state.LocationsUiState
import com.solrivan.navigation.Navigator
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.services.model.location.Location
import com.solrivan.ui.BaseViewModel
import com.solrivan.waitlist.common.WaitlistViewModel
import com.diamondedge.logging.KmLog
import com.diamondedge.logging.logging
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Builds a map LatLng from the location's coordinates, converting each to Double.
 */
val Location.asLatLng: LatLng
    get() = LatLng(latitude.toDouble(), longitude.toDouble())

/**
 * Implements Navigator by delegation, so the bare navigate calls in the event collector go to the
 * same injected navigator.
 */
class LocationsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val waitlistViewModel: WaitlistViewModel,
    private val navigator: Navigator,
    private val availabilityRepo: LocationAvailabilityRepository,
    private val dispatchers: CoroutineDispatchers,
    private val lastLocationRepo: LastLocationRepository,
    private val observeLastStoreLocations: ObserveLastStoreLocations,
    private val observeLocationFilter: ObserveLocationFilter,
    private val clearLocationFilter: ClearLocationFilter,
    private val placeSearchViewModel: PlaceSearchViewModel,
    private val observeCartSummary: ObserveCartSummary,
    private val analytics: AnalyticsRepository,
    private val observeAuthToken: ObserveAuthToken,
    private val observeRecentLocations: ObserveRecentLocations,
    private val featureFlagRepository: FeatureFlagRepository,
) : BaseViewModel<LocationsUiState, LocationsEvent, LocationsEffect>(
    LocationsUiState()
), Navigator by navigator {

    private val logger: KmLog = logging()

    // The chosen tab lives in SavedStateHandle, so it survives process recreation; it starts as
    // NEARBY, and each write to the key in the event collector re-emits here and reaches state
    // through collectSelectedSearchTab.
    private val selectedSearchTab = savedStateHandle.getStateFlow(
        SELECTED_SEARCH_TAB,
        LocationSearchTab.NEARBY
    )

    init {
        // Starts the two observers whose flows collectNearbyStores combines; combine emits nothing
        // until both flows have produced a value.
        observeLocationFilter(ObserveLocationFilter.Params())
        observeLastStoreLocations(Unit)

        collectEvents()
        collectLastLocation()
        collectLocationState()
        collectNearbyStores()
        collectAuthToken()
        collectRecentStores()
        collectCartSummary()
        collectWaitlistState()
        collectSelectedSearchTab()

        // Place-search state is copied into placeSearchState, and its only failure effect becomes a
        // service error shown by this screen.
        delegate(
            placeSearchViewModel,
            dispatchers.computation,
            {
                when (it) {
                    is PlaceSearchUiEffect.PlaceSearchFailure -> LocationsEffect.ShowServiceError(
                        it.message
                    )
                }
            },
            { placeSearchState ->
                copy(placeSearchState = placeSearchState)
            }
        )
    }

    // One long-lived collector handles every screen event in arrival order, so a suspending branch
    // such as searchMapPosition holds later events until it returns; clearing the filter and going
    // to the device location launch their own coroutines instead.
    private fun collectEvents() {
        viewModelScope.launch(dispatchers.computation) {
            events.collect {
                when (it) {

                    LocationsEvent.GoToMyLocation -> goToMyLocation()
                    LocationsEvent.OpenLocationFilter -> navigator.navigate(LocationFilterDestination.route())
                    LocationsEvent.ClearLocationFilter -> clearLocationFilterDataStore()
                    // Marks that the user moved the map; collectLastLocation resets the flag to
                    // false whenever a new last location arrives.
                    LocationsEvent.OnMapMoved -> setState {
                        copy(mapState = mapState.copy(hasMoved = true))
                    }

                    is LocationsEvent.OnMapPositionChanged -> setState {
                        copy(mapState = mapState.copy(position = it.position))
                    }

                    LocationsEvent.SearchMapPosition -> searchMapPosition()

                    is LocationsEvent.SearchEvent -> placeSearchViewModel.dispatch(it.searchEvent)
                    is LocationsEvent.OnLocationResolutionEvent -> availabilityRepo.onResolutionEvent(
                        it.resolutionEvent
                    )

                    is LocationsEvent.OnLocationClick -> {
                        // Logs the store's alternate name and zip before opening its details page.
                        analytics.logLocationClick(it.location.detail.alternateName, it.location.contact.zip)
                        navigate(StoreDetailsDestination.createStoreDetailsRoute(it.location))
                    }

                    is LocationsEvent.OnSelectStore -> {
                        analytics.logSelectItemLocation(it.location.detail.alternateName)
                        navigate(StoreDetailsDestination.createStoreDetailsRoute(it.location))
                    }

                    is LocationsEvent.OnSelectRecentStore -> {
                        // A recent store may have no name and is then logged with an empty string;
                        // its details page is reached by vendorId rather than by the full
                        // location.
                        analytics.logSelectItemLocation(it.location.storeName ?: "")
                        navigate(StoreDetailsDestination.createStoreDetailsRoute(vendorId = it.location.vendorId))
                    }
                    is LocationsEvent.OnStartOrderRecentStore -> navigate(
                        OrderStartDestination.orderStartRoute(vendorId = it.location.vendorId)
                    )
                    is LocationsEvent.OnSelectSearchTab -> savedStateHandle[SELECTED_SEARCH_TAB] =
                        it.tab
                }
            }
        }
    }

    // Each new last location replaces currentLocation and clears hasMoved. The map recenters for
    // both coordinate-bearing variants; Unknown still updates state but leaves the map where it
    // is.
    private fun collectLastLocation() =
        viewModelScope.launch(dispatchers.computation) {
            lastLocationRepo.lastLocation.collect {
                setState {
                    copy(
                        mapState = mapState.copy(hasMoved = false),
                        currentLocation = it
                    )
                }
                when (it) {
                    is LastLocation.LatLngLocation -> setEffect {
                        LocationsEffect.Map.Recenter(it.asLatLng)
                    }

                    LastLocation.Unknown -> {
                        // Do nothing
                    }

                    is LastLocation.QueryLocation -> setEffect {
                        LocationsEffect.Map.Recenter(it.asLatLng)
                    }
                }
            }
        }

    private fun collectLocationState() =
        viewModelScope.launch(dispatchers.computation) {
            availabilityRepo.locationAvailability.collect {
                setState { copy(locationAvailabilityState = it) }
            }
        }

    private fun collectNearbyStores() =
        viewModelScope.launch(dispatchers.computation) {
            val primaryFlowData = observeLastStoreLocations.flow
            val filterFlow = observeLocationFilter.flow

            combine(primaryFlowData, filterFlow) { primaryData, filterData -> primaryData to filterData }.collect { (primaryData, filterData) ->
                val primaryData: LoadingStatus<List<StoreLocation>> = primaryData // primary flow
                val filterData = filterData // filter flow

                // Only a Success status yields stores; any other status gives an empty list, while
                // the raw status is still stored in nearbyStoresStatus.
                val items = (primaryData as? LoadingStatus.Success<List<StoreLocation>>)?.value?.let { list ->
                    list
                        .filter { location ->
                            if (filterData.storeServicesFilter.isNotEmpty()) {
                                // A store passes the service filter when any of its services is in
                                // the filter; when the filter contains a pickup type, any service
                                // that isPickup also matches, so different pickup kinds count as
                                // one. An empty filter passes every store.
                                location.location.storeServices.any {
                                    filterData.storeServicesFilter.contains(it) ||
                                            (filterData.storeServicesFilter.containsPickup() && it.isPickup())
                                }
                            } else {
                                true
                            }
                        }
                        .filter { location ->
                            if (filterData.amenityFilter.isNotEmpty()) {
                                // Amenities use the same any-match rule without pickup grouping.
                                // Both filters must pass, and distinctBy then keeps only the first
                                // store for each storeId.
                                location.location.amenities.any {
                                    filterData.amenityFilter.contains(it)
                                }
                            } else {
                                true
                            }
                        }
                        .distinctBy { it.location.detail.storeId }
                } ?: listOf()
                // Analytics gets the count of the filtered, deduplicated list, not the raw result.
                analyticsLogSearchView(items)
                setState {
                    copy(
                        nearbyStoresStatus = primaryData,
                        filteredNearbyStores = items
                    )
                }
                // Bounds are fitted only when a store remains; otherwise the builder could be left
                // empty, and LatLngBounds.Builder.build throws on an empty builder.
                if (items.isNotEmpty()) {
                    setEffect {
                        LocationsEffect.Map.AdjustBounds(getBounds(items))
                    }
                }
            }
        }

    // Recent locations are only loaded for a signed-in user with order history enabled.
    private fun collectAuthToken() =
        viewModelScope.launch(dispatchers.computation) {
            // The token flow's value counts as signed in when it is non-null. Each emission in
            // which both the token is present and ORDER_HISTORY is on invokes the recent-locations
            // observer again.
            observeAuthToken.invoke(Unit).flow
                .combine(featureFlagRepository.observe(CbFeatureFlag.ORDER_HISTORY)) { isLoggedOn, isFlagEnabled ->
                    isLoggedOn to isFlagEnabled
                }.collect { (isLoggedOn, isFlagEnabled) ->
                    if (isLoggedOn != null && isFlagEnabled) {
                        observeRecentLocations(ObserveRecentLocations.RecentLocationsParams())
                    }
                }
        }

    private fun collectRecentStores() = viewModelScope.launch(dispatchers.computation) {
        observeRecentLocations.flow.collect { recentStores ->
            setState { copy(recentStores = recentStores) }
        }
    }

    private fun collectCartSummary() =
        viewModelScope.launch(dispatchers.computation) {
            observeCartSummary()
                .collect { cartSummary ->
                    setState {
                        copy(cartSummary = cartSummary)
                    }
                }
        }

    // Mirrors the shared waitlist view model's state into this screen's state on every emission.
    private fun collectWaitlistState() = viewModelScope.launch(dispatchers.computation) {
        waitlistViewModel.state.collect { waitlistState ->
            setState { copy(waitlistUiState = waitlistState) }
        }
    }

    private fun collectSelectedSearchTab() = viewModelScope.launch(dispatchers.computation) {
        selectedSearchTab.collect { value ->
            setState { copy(selectedSearchTab = value) }
        }
    }

    /**
     * Launched separately so the event collector is not held up while the filter is cleared, and
     * not cancellable, so the clear from onCleared runs although the scope is cancelled by then.
     */
    private fun clearLocationFilterDataStore() =
        viewModelScope.launch(dispatchers.computation + NonCancellable) { clearLocationFilter.executeSync(ClearLocationFilter.Params()) }

    // Only asks the repository for a fresh device location; the map recenters later, when
    // collectLastLocation receives the result.
    private fun goToMyLocation() =
        viewModelScope.launch(dispatchers.computation) { lastLocationRepo.refreshDeviceLocation() }

    // Does nothing until an OnMapPositionChanged event has stored a position. Otherwise that
    // position becomes the last location, which flows back through collectLastLocation to reset
    // hasMoved and recenter the map.
    private suspend fun searchMapPosition() {
        val currentPosition = state.value.mapState.position
        Timber.v("Searching map position $currentPosition")
        currentPosition?.let {
            lastLocationRepo.setLatLngLocation(it)
        }
    }

    // Logs only non-empty results, labelled by the query name or by formatted coordinates; Unknown
    // or null locations log nothing. For example, three stores with a LatLngLocation of 40.0,
    // -74.0 log "Lat: 40.0 Lng: -74.0" with count 3.
    private fun analyticsLogSearchView(items: List<StoreLocation>) {
        if (items.isNotEmpty()) {
            val currentLocation = state.value.currentLocation
            if (currentLocation is LastLocation.QueryLocation) {
                analytics.logViewSearchResults(
                    currentLocation.name,
                    items.size,
                    "location search"
                )
            } else if (currentLocation is LastLocation.LatLngLocation) {
                analytics.logViewSearchResults(
                    "Lat: ${currentLocation.lat} Lng: ${currentLocation.lng}",
                    items.size,
                    "location search"
                )
            }
        }
    }

    // The bounds cover every filtered store plus the current location when it has coordinates, so
    // that position stays inside the area sent with AdjustBounds.
    private fun getBounds(filteredItems: List<StoreLocation>): LatLngBounds {
        val builder = LatLngBounds.Builder()

        state.value.currentLocation?.let {
            if (it is HasLatLng)
                builder.include(it.asLatLng)
        }

        for (item in filteredItems) {
            builder.include(item.asLatLng)
        }

        return builder.build()
    }

    // Resets the stored filter each time this view model is destroyed, so the selection does not
    // carry over to the next instance.
    override fun onCleared() {
        clearLocationFilterDataStore()
        super.onCleared()
    }

    companion object {
        private const val SELECTED_SEARCH_TAB = "selectedSearchTab"
    }
}
