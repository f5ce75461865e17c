/*
 * Formats the LocalDate with toCbDateString and delegates to getUnavailableTime, returning its
 * slot strings unchanged.
 */
package com.solrivan.services.repository

import com.solrivan.services.extensions.toCbDateString
import kotlinx.datetime.LocalDate

internal suspend fun CartRepositoryImpl.fetchUnavailableTimeSlots(
    storeId: String,
    date: LocalDate
): List<String> = getUnavailableTime(
    storeId,
    date.toCbDateString(),
)
