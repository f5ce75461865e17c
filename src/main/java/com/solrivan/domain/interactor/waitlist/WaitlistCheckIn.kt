/*
 * Checks a waitlist party in by confirmation number through WaitlistRepository.checkIn, logging a
 * failed Result with Timber and turning it into null.
 */
package com.solrivan.domain.interactor.waitlist

import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.waitlist.CheckinResponse
import com.solrivan.services.repository.WaitlistRepository

import timber.log.Timber

class WaitlistCheckIn(private val waitlistRepo: WaitlistRepository) :
    ResultInteractor<WaitlistCheckIn.Params, CheckinResponse?>() {

    override suspend fun doWork(params: Params): CheckinResponse? {
        val result = waitlistRepo.checkIn(params.confirmationNumber)
        result.exceptionOrNull()?.let {
            Timber.e(it, "checkIn failed")
        }
        // Null means the check-in failed, and the error itself is only in the log.
        return result.getOrNull()
    }

    data class Params(val confirmationNumber: String)
}
