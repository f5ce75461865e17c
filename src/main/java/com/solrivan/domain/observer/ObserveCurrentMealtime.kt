/*
 * Emits the mealtime for the given daily hours right away, then sleeps until that mealtime's end
 * and emits the new current mealtime, repeating indefinitely on the computation dispatcher. The
 * clock is read again after each wait, so every delay is measured from a fresh time. The flow
 * completes instead of looping if its coroutine is no longer active or if a computed delay is not
 * positive.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.datetime.OffsetDailyHours
import com.solrivan.domain.entities.datetime.OffsetMealtime
import com.solrivan.domain.entities.datetime.nextOccurrence
import com.solrivan.domain.interactor.GetCurrentMealtime
import java.time.Clock
import java.time.OffsetDateTime
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import timber.log.Timber

class ObserveCurrentMealtime(
    private val getCurrentMealtime: GetCurrentMealtime,
    private val dispatchers: CoroutineDispatchers,
    private val clock: Clock,
) :
    SubjectInteractor<OffsetDailyHours, OffsetMealtime>() {
    override fun createObservable(params: OffsetDailyHours): Flow<OffsetMealtime> = flow {
        if (!currentCoroutineContext().isActive) {
            return@flow
        }

        // The time is read before the mealtime is looked up, and it is the base for the first
        // wait.
        var now = OffsetDateTime.now(clock)
        var currentMealtime = getCurrentMealtime.executeSync(params)
        this.emit(currentMealtime)

        // Wait until the current mealtime ends, then emit the next one.
        while (true) {
            // The wake-up time comes from the current mealtime's endTime together with now, so
            // each wait ends when that mealtime ends.
            val next = currentMealtime.endTime.nextOccurrence(now)

            val nowEpoch = now.toInstant().toEpochMilli()
            Timber.v("It is now ${currentMealtime.meal} at $now, next meal at $next")

            val delayMillis =
                next.toInstant().toEpochMilli() - nowEpoch
            // A zero or negative wait would emit again at once and loop without pausing, so the
            // flow completes instead; for example, next equal to now gives 0.
            if (delayMillis <= 0) {
                Timber.e("Invalid delay of $delayMillis for next meal. It is now $now, next meal at $next")
                return@flow
            }

            delay(delayMillis)
            if (!currentCoroutineContext().isActive) {
                return@flow
            }

            // The time is refreshed after waking so that the next delay does not add up drift from
            // earlier waits.
            now = OffsetDateTime.now(clock)
            currentMealtime = getCurrentMealtime.executeSync(params)
            this.emit(currentMealtime)
        }
    }.flowOn(dispatchers.computation)
}
