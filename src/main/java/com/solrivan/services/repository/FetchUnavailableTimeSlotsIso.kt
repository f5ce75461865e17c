/*
 * Fetches a store's unavailable slots for an ISO date and returns each slot time joined with that
 * date as an ISO LocalDateTime string.
 */
package com.solrivan.services.repository

import com.solrivan.services.extensions.cbToLocalTimeOrThrow
import com.solrivan.services.model.getOrThrow
import kotlinx.datetime.LocalDate
import kotlinx.datetime.atDate

/**
 * Inputs and outputs are ISO strings.
 */
internal suspend fun CartRepositoryImpl.fetchUnavailableTimeSlotsIso(
    dateIso: String,
    storeId: String,
): List<String> {
    // Parsing throws on a non-ISO date, before any request is made.
    val date = LocalDate.parse(dateIso)
    val cb = getUnavailableTimeSlots(storeId = storeId, date = date).getOrThrow()
    return cb.map { hhmm ->
        hhmm.cbToLocalTimeOrThrow().atDate(date).toString()
    }
}
