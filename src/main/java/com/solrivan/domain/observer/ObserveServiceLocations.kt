/*
 * Runs a location search each time the flow is collected, choosing the repository call by the
 * params subtype: a coordinate search for LatLngQuery or a text search for SearchQuery. The work
 * runs on the io dispatcher. Each branch emits the found list on success, or logs the failure and
 * emits an empty list.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.location.LocationSearchParams
import com.solrivan.services.model.location.Location
import com.solrivan.services.repository.LocationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

/**
 * An [SubjectInteractor] which fetches and returns a list of [Location] based on the search params.
 */
class ObserveServiceLocations(
    private val locationRepository: LocationRepository,
    private val dispatchers: CoroutineDispatchers
) : SubjectInteractor<LocationSearchParams, List<Location>>() {

    override fun createObservable(
        params: LocationSearchParams
    ): Flow<List<Location>> = flow {
        when (params) {
            is LocationSearchParams.LatLngQuery -> {
                // Both coordinates are converted with toFloat before the repository call.
                val result = locationRepository.searchByLatLong(
                    params.lat.toFloat(),
                    params.lng.toFloat()
                )

                // getOrThrow is only reached after isSuccess, so it does not throw here.
                if (result.isSuccess) emit(result.getOrThrow())
                // A failure is logged and turned into an empty list rather than thrown, so
                // collectors get no error from the search.
                result.exceptionOrNull()?.let {
                    Timber.e(it, "Failed searchByLatLong")
                    emit(emptyList())
                }
            }
            is LocationSearchParams.SearchQuery -> {
                val result = locationRepository.searchByQuery(params.query)

                if (result.isSuccess) emit(result.getOrThrow())
                result.exceptionOrNull()?.let {
                    Timber.e(it, "Failed searchByQuery")
                    emit(emptyList())
                }
            }
        }
    }.flowOn(dispatchers.io)
}
