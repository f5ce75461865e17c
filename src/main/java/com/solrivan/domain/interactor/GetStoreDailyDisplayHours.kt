/*
 * Builds the weekly opening-hours list for display from a location's daily hours, which are
 * indexed from Monday at 0. Each entry gets the localized full day name. An entry is flagged
 * current when its index equals the dayIndexFromMonday that GetStoreTodaysHours computes.
 */
package com.solrivan.domain.interactor

import com.solrivan.domain.ResultInteractor
import com.solrivan.domain.entities.datetime.TodaysHours
import com.solrivan.domain.entities.store.StoreDailyDisplayHours
import com.solrivan.services.model.location.Location
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale
import javax.inject.Inject

class GetStoreDailyDisplayHours @Inject constructor() :
    ResultInteractor<GetStoreDailyDisplayHours.Params, List<StoreDailyDisplayHours>>() {

    data class Params(
        val location: Location,
        val todaysHours: TodaysHours,
    )

    override suspend fun doWork(params: Params): List<StoreDailyDisplayHours> {
        val daily = params.location.storeHours.daily
        val hourList = daily
            .mapIndexed { index, hours ->
                val dayOfWeek = DayOfWeek.of(index + 1)
                    .getDisplayName(TextStyle.FULL, Locale.getDefault())
                return@mapIndexed StoreDailyDisplayHours(
                    day = dayOfWeek,
                    opensAt = hours.open,
                    closesAt = hours.close,
                    isCurrent = params.todaysHours.dayIndexFromMonday == index
                )
            }
        // Move the last day (Sunday) to the front
        return hourList.takeLast(1) + hourList.dropLast(1)
    }
}
