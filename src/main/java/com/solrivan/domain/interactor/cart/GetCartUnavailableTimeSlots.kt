/*
 * Fetches a store's unavailable time slots for one date on the io dispatcher and parses the
 * repository's ISO strings into LocalDateTime values. A failed fetch is logged and then returned
 * as an empty list, so callers cannot tell it from a date with no unavailable slots.
 */
package com.solrivan.domain.interactor.cart

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.CBResult
import com.solrivan.services.repository.CartRepository
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.withContext
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

class GetCartUnavailableTimeSlots(
    private val cartRepository: CartRepository,
    private val dispatchers: CoroutineDispatchers
) : ResultInteractor<GetCartUnavailableTimeSlots.UnavailableSlotsParams, List<LocalDateTime>>() {

    data class UnavailableSlotsParams(
        val storeId: String,
        val date: LocalDate
    )

    override suspend fun doWork(params: UnavailableSlotsParams): List<LocalDateTime> {
        return withContext(dispatchers.io) {
            // LocalDate.toString() sends the date in ISO yyyy-MM-dd form.
            val unavailableResult = cartRepository.getUnavailableTimeSlotsIso(
                params.storeId, params.date.toString()
            )

            // This log is the only trace of a failure, because the failure is replaced by an empty
            // list below.
            unavailableResult.exceptionOrNull()?.let {
                Timber.e(it, "Failed GetCartUnavailableTimeSlots ${params.date}")
            }

            // Parse the ISO strings on success, otherwise carry the failure along
            val parsed: CBResult<List<LocalDateTime>> = if (unavailableResult.isSuccess) {
                // Each string must be an ISO local date-time such as yyyy-MM-ddTHH:mm; any other
                // form makes parse throw, and that exception is not caught here.
                CBResult.success(unavailableResult.getOrThrow().map { LocalDateTime.parse(it) })
            } else {
                CBResult(unavailableResult.value)
            }

            parsed.exceptionOrNull()
                ?.let { emptyList() }
                ?: parsed.getOrThrow()
        }
    }
}
