package com.solrivan.app.Utils

import java.text.SimpleDateFormat
import java.util.Date

object CalendarUtils {

    val dateFormat_MM_dd_yyyy = SimpleDateFormat("MM/dd/yyyy")

    /**
     * Returns the current date with the time of day stripped (Month/Day/Year)
     */
    val currentDate: Date
        get() {
            val cal = Date()
            val formateDate = dateFormat_MM_dd_yyyy.format(cal)
            // Formatting and then parsing back drops the time of day, leaving midnight of today in
            // the default time zone.
            return dateFormat_MM_dd_yyyy.parse(formateDate)
        }

    fun getMaxLiveDate(maxLiveDate: String): Date? {
        return dateFormat_MM_dd_yyyy.parse(maxLiveDate)
    }
}
