/*
 * Models a picker entry: a calendar date that can be marked as today, or a date-time whose isToday
 * is always false.
 */
package com.solrivan.domain.entities.datetime

import java.time.LocalDate
import java.time.LocalDateTime

sealed interface TimePickerValue {
    val display: String
    val isToday: Boolean

    data class Date(
        override val display: String,
        val date: LocalDate,
        override val isToday: Boolean = false
    ) : TimePickerValue

    data class Time(
        override val display: String,
        val time: LocalDateTime
    ) : TimePickerValue {
        override val isToday = false
    }
}
