/*
 * Builds StoreLocation values (location, today's hours, display hours) for a list of locations and
 * re-emits them whenever the soonest hours change is reached. An empty list yields a single empty
 * emission. Otherwise the flow loops on the computation dispatcher: it recomputes every location,
 * emits the result, then sleeps until the smallest nextChangeMillis among them. The loop stops
 * when the coroutine is no longer active or there is no usable future change time.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.domain.interactor.GetStoreDailyDisplayHours
import com.solrivan.domain.interactor.GetStoreTodaysHours
import com.solrivan.services.model.location.Location
import java.time.Clock
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import timber.log.Timber

class ObserveStoreLocationUpdates(
    private val dispatchers: CoroutineDispatchers,
    private val getTodaysHours: GetStoreTodaysHours,
    private val getStoreDailyDisplayHours: GetStoreDailyDisplayHours,
    internal val clock: Clock,
) : SubjectInteractor<List<Location>, List<StoreLocation>>() {

    override fun createObservable(params: List<Location>): Flow<List<StoreLocation>> {
        return when {
            params.isEmpty() -> { flowOf(emptyList()) }
            else -> { flow {
                // Only the else branch below sets this flag; once it is true the loop exits and
                // the flow completes.
                var cancelled = false
                // Re-emit the locations each time the earliest store hours change
                while (cancelled.not() && currentCoroutineContext().isActive) {
                    val storeLocations = params.map { toStoreLocation(it) }
                    Timber.v("Store locations hours ${storeLocations.map { s -> s.todaysHours }}")
                    emit(storeLocations)

                    val next = getNextUpdateMillis(storeLocations)
                    val now = clock.millis()
                    // With now at 1,000 and next at 5,000, the flow sleeps 4,000 ms and then
                    // recomputes. A null value, Long.MAX_VALUE or a time already passed stops the
                    // loop instead.
                    if (next != null && next != Long.MAX_VALUE && now <= next) {
                        delay(next - now)
                    } else {
                        Timber.e(
                            "Invalid next update millis $next, cancelling store location time updates"
                        )
                        cancelled = true
                    }
                }
            }
            }
        }.flowOn(dispatchers.computation)
    }

    /**
     * Today's hours are fetched first because the display-hours call takes them as part of its
     * params.
     */
    private suspend fun toStoreLocation(location: Location): StoreLocation {
        val hours = getTodaysHours.executeSync(location)
        val params = GetStoreDailyDisplayHours.Params(location, hours)
        val displayHours = getStoreDailyDisplayHours.executeSync(params)
        return StoreLocation(
            location,
            hours,
            displayHours,
        )
    }

    /**
     * Returns the earliest nextChangeMillis among the locations, or null when the list is empty.
     */
    private fun getNextUpdateMillis(storeLocations: List<StoreLocation>): Long? {
        return storeLocations
            .map { s -> s.todaysHours.nextChangeMillis }
            .minOrNull()
    }
}
