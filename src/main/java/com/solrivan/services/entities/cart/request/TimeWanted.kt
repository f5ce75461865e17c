package com.solrivan.services.entities.cart.request

import com.solrivan.services.extensions.toCbDateString
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

/**
 * A wanted pickup time in the api's own layout: date as yyyyMMdd and time as HH:mm.
 */
@Serializable
data class TimeWanted(
    val date: String,
    val time: String
)

/**
 * Reads an ISO local date-time, such as 2024-05-01T12:30, into the api layout.
 */
fun String.toTimeWanted(): TimeWanted {
    val dateTime = LocalDateTime.parse(this)
    return TimeWanted(
        date = dateTime.date.toCbDateString(),
        time = "${dateTime.hour.toString().padStart(2, '0')}:${dateTime.minute.toString().padStart(2, '0')}"
    )
}
