/*
 * Holds a location's opening and closing times for one day, parsed from the API's DailyHours text.
 */
package com.solrivan.domain.entities.datetime

import android.content.Context
import com.solrivan.services.model.location.DailyHours
import java.time.LocalTime

data class LocalDailyHours(
    val open: LocalTime,
    val close: LocalTime,
) {
    companion object {
        /**
         * Used when the API text cannot be parsed, so a bad open or close value yields 7:00 or
         * 23:00 instead of an error.
         */
        private val defaultOpen = LocalTime.of(7, 0) // 7am
        private val defaultClose = LocalTime.of(23, 0) // 11pm

        fun from(dailyHours: DailyHours, context: Context): LocalDailyHours {
            return LocalDailyHours(
                open = dailyHours.open.parseCbLocalTime(defaultOpen, context),
                close = dailyHours.close.parseCbLocalTime(defaultClose, context),
            )
        }
    }
}
