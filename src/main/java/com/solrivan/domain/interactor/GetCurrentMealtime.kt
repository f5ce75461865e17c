/*
 * Finds which configured mealtime the clock's current time falls in, given a store's daily opening
 * and closing hours, and otherwise returns a CLOSED period.
 */
package com.solrivan.domain.interactor

import com.solrivan.domain.ResultInteractor
import com.solrivan.domain.entities.datetime.LocalMealtime
import com.solrivan.domain.entities.datetime.Meal
import com.solrivan.domain.entities.datetime.OffsetDailyHours
import com.solrivan.domain.entities.datetime.OffsetMealtime
import com.solrivan.domain.entities.datetime.toOffsetMealtime
import java.time.Clock
import java.time.OffsetTime

class GetCurrentMealtime(
    private val mealtimes: List<LocalMealtime>,
    private val clock: Clock
) : ResultInteractor<OffsetDailyHours, OffsetMealtime>() {

    override suspend fun doWork(params: OffsetDailyHours): OffsetMealtime {
        // Without an opening time, the clock zone's offset at the current instant is used, so
        // every meal shares one offset.
        val offset = params.open?.offset ?: clock.zone.rules.getOffset(clock.instant())
        val offsetMeals = mealtimes.map { it.toOffsetMealtime(offset) }

        val opening = params.open ?: offsetMeals.first().startTime
        val closing = params.close ?: offsetMeals.last().endTime
        val now = OffsetTime.now(clock)
        // Windows are half-open and the outer ones stretch to the store hours, e.g. open 06:00
        // with breakfast 07:00-11:00 at 06:30 gives breakfast 06:00-11:00.
        offsetMeals.forEachIndexed { index, meal ->
            val startTime = if(index == 0) opening else meal.startTime
            val endTime = if(index == offsetMeals.lastIndex) closing else meal.endTime
            if(now >= startTime && now < endTime) {
                return OffsetMealtime(meal.meal, startTime, endTime)
            }
        }
        // When no window matches, CLOSED spans from closing to the next opening.
        return OffsetMealtime(Meal.CLOSED, closing, opening)
    }
}
