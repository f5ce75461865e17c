/*
 * Streams store-search results for whatever last location the repository emits, wrapped in loading
 * states. Each new location first emits Loading, is mapped to search params, and then has its
 * stores forwarded from ObserveStoreLocations. Because collectLatest is used, a newer location
 * cancels the search still running for the previous one. All work runs on the io dispatcher.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.entities.location.LastLocation
import com.solrivan.domain.entities.location.LocationSearchParams
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.domain.repository.LastLocationRepository
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber

/**
 * Observes the current [LastLocation] and performs a location search with it.
 */
class ObserveLastStoreLocations(
  private val observeStoreLocations: ObserveStoreLocations,
  private val lastLocationRepo: LastLocationRepository,
  private val dispatchers: CoroutineDispatchers,
) :
  SubjectInteractor<Unit, LoadingStatus<List<StoreLocation>>>() {

  override fun createObservable(params: Unit) = channelFlow {
    lastLocationRepo.lastLocation.collectLatest { location ->
      Timber.v("Last location $location")
      send(LoadingStatus.Loading)
      val searchParams = when (location) {
        is LastLocation.QueryLocation -> LocationSearchParams.SearchQuery(location.name)
        is LastLocation.LatLngLocation -> LocationSearchParams.LatLngQuery(location.lat, location.lng)
        // An Unknown location yields null params, so the code skips the search and emits Success
        // with an empty list.
        LastLocation.Unknown -> null
      }

      Timber.v("Searching for store locations with params $searchParams")
      searchParams?.let {
        // This inner collection forwards every store update for the current location until the
        // outer collectLatest cancels it.
        observeStoreLocations(it).flow.collectLatest { stores ->
          send(LoadingStatus.Success(stores))
        }
      } ?: send(LoadingStatus.Success(emptyList()))
    }
  }.flowOn(dispatchers.io)
}
