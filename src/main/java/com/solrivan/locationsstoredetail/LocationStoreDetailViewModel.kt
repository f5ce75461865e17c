/*
 * Builds the state for a store detail screen. The store comes from saved navigation arguments,
 * either as an encoded Location or as a vendor id that is fetched. Init launches separate
 * coroutines, each folding one source into StoreDetailUiState through setState: UI events, store
 * updates joined with store details data and a waitlist status, current mealtime, cart summary and
 * the joined waitlist. Store updates also push the store's offset hours into observeMealtime,
 * whose flow the mealtime collector reads. Navigation calls are delegated to the injected
 * Navigator.
 */
package com.solrivan.locationsstoredetail

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.store.StoreAmenityData
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.domain.entities.store.StoreServiceData
import com.solrivan.domain.extension.fromEncodedJson
import com.solrivan.domain.interactor.waitlist.GetWaitlistStoreStatus
import com.solrivan.domain.observer.ObserveCurrentMealtime
import com.solrivan.domain.observer.ObserveStoreDetailsData
import com.solrivan.domain.observer.ObserveStoreLocationUpdates
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.domain.repository.JoinedWaitlistRepository
import com.solrivan.domain.util.mapUri
import com.solrivan.locationsstoredetail.state.StoreDetailEvent
import com.solrivan.locationsstoredetail.state.StoreDetailUiState
import com.solrivan.navigation.Navigator
import com.solrivan.services.model.location.Location
import com.solrivan.services.repository.LocationRepository
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class LocationStoreDetailViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val locationUpdates: ObserveStoreLocationUpdates,
    private val observeMealtime: ObserveCurrentMealtime,
    private val observeStoreDetailsData: ObserveStoreDetailsData,
    private val dispatchers: CoroutineDispatchers,
    private val navigator: Navigator,
    private val resources: Resources,
    private val getWaitlistStoreStatus: GetWaitlistStoreStatus,
    private val observeCartSummary: ObserveCartSummary,
    private val locationRepository: LocationRepository,
    private val joinedWaitlistRepository: JoinedWaitlistRepository,
) : BaseViewModel<
    StoreDetailUiState,
    StoreDetailEvent,
    UiEffect,
>(
    StoreDetailUiState(),
),
    Navigator by navigator {

    /**
     * A getter rather than a stored value, so the JSON is decoded again on every read; it is null
     * when the argument is absent.
     */
    private val location: Location?
        get() = savedStateHandle.get<String>("storeObject")?.let {
            Location.fromEncodedJson(it)
        }

    private val vendorId: String?
        get() = savedStateHandle["storeVendorId"]

    /**
     * Each call launches its own coroutine, so the collectors run concurrently and this order does
     * not fix which one updates state first.
     */
    init {
        collectEvents()
        collectStoreDetails()
        collectMealtime()
        collectCartSummary()
        collectWaitlist()
    }

    private fun collectEvents() {
        viewModelScope.launch(dispatchers.computation) {
            events.collect {
                when (it) {
                    StoreDetailEvent.OnToggleShowOpeningHours -> setState { copy(showOpeningHours = showOpeningHours.not()) }
                    StoreDetailEvent.DirectionsToStore -> {
                        // When no store has been loaded yet, this event is dropped without
                        // navigating.
                        state.value.storeLocation?.location?.let { location ->
                            navigate(location.mapUri)
                        }
                    }
                }
            }
        }
    }

    // Uses the serialized store if one was passed, otherwise fetches it by vendor id.
    private suspend fun loadStoreLocation() = withContext(dispatchers.io) {
        // An encoded store takes precedence, and the vendor id is used only when it is missing; a
        // failed fetch becomes null through getOrNull.
        val data = this@LocationStoreDetailViewModel.location ?: vendorId?.let {
            locationRepository.getLocation(it).getOrNull()
        }

        if (data != null) {
            // Only one store is observed, so firstOrNull yields that store, or null if an update
            // carries an empty list.
            locationUpdates.invoke(listOf(data))
                .flow
                .map { it.firstOrNull() }
                .onEach {
                    // A side effect on each emission that feeds the store's offset hours to
                    // observeMealtime, driving collectMealtime's flow.
                    it?.todaysHours?.offsetHours?.let {
                        observeMealtime.invoke(it)
                    }
                }
        } else {
            // A single null lets combine still emit, leaving storeLocation null and the filtered
            // service and amenity lists empty.
            flowOf(null)
        }
    }

    private fun collectStoreDetails() {
        viewModelScope.launch(dispatchers.computation) {
            // Suspends only for the optional fetch; the returned flow is cold and starts when
            // combine collects it.
            val storeDetail = loadStoreLocation()

            // The waitlist status is queried synchronously for each store emission and is null
            // when the store has no storeId.
            val waitlistStore = storeDetail.map { store ->
                Pair(
                    store,
                    store?.location?.detail?.storeId?.let { id ->
                        getWaitlistStoreStatus.executeSync(GetWaitlistStoreStatus.Params(id))
                    },
                )
            }

            // combine waits until both flows have emitted once, then re-emits whenever either
            // changes.
            combine(
                waitlistStore,
                observeStoreDetailsData(Unit).flow,
            ) { storePairs, storeDetails ->
                Triple(
                    first = storePairs.first,
                    second = storeDetails,
                    third = storePairs.second,
                )
            }.collectLatest {
                setState {
                    copy(
                        storeLocation = it.first,
                        storeDetails = it.second.copy(
                            services = it.second.services.filterServices(it.first),
                            amenities = it.second.amenities.filterAmenities(it.first),
                        ),
                        waitlistQuote = it.third,
                    )
                }
            }
        }
    }

    private fun collectCartSummary() {
        viewModelScope.launch(dispatchers.computation) {
            observeCartSummary().collect {
                setState {
                    copy(cartSummary = it)
                }
            }
        }
    }

    /**
     * Keeps only the entries whose service appears in the store's storeServices. For example,
     * details listing A, B and C with a store offering B gives just B, and a null store gives an
     * empty list.
     */
    private fun List<StoreServiceData>.filterServices(
        store: StoreLocation?,
    ) = filter {
        store?.location?.storeServices.orEmpty().contains(it.service)
    }

    private fun List<StoreAmenityData>.filterAmenities(
        store: StoreLocation?,
    ) = filter {
        store?.location?.amenities.orEmpty().contains(it.amenity)
    }

    private fun collectMealtime() {
        viewModelScope.launch(dispatchers.computation) {
            observeMealtime.flow.collect {
                setState { copy(meal = it.meal) }
            }
        }
    }

    private fun collectWaitlist() {
        // Unlike the other collectors, this one runs on the io dispatcher.
        viewModelScope.launch(dispatchers.io) {
            joinedWaitlistRepository.joinedWaitlist.collect {
                setState {
                    copy(joinedWaitlist = it)
                }
            }
        }
    }
}
