/*
 * Cancels a visit on a site's waitlist through the repository, returning the response or null
 * after logging a failure.
 */
package com.solrivan.domain.interactor.waitlist

import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.waitlist.CancelResponse
import com.solrivan.services.repository.WaitlistRepository
import timber.log.Timber

class LeaveWaitlist constructor(private val waitlistRepo: WaitlistRepository) :
    ResultInteractor<LeaveWaitlist.Params, CancelResponse?>() {

    data class Params(
        val visitId: String,
        val siteId: String

    )

    override suspend fun doWork(params: Params): CancelResponse? {
        /**
         * Params lists visitId first, but the repository takes siteId first; as both are strings,
         * a swap still compiles.
         */
        val result = waitlistRepo.cancelWaitList(params.siteId, params.visitId)
        result.exceptionOrNull()?.let { e ->
            Timber.e(e, "cancelWaitList failed")
        }
        return result.getOrNull()
    }

}
