/*
 * Looks up one visit's status on a store's waitlist through the repository and returns the
 * response, or null after logging a failure.
 */
package com.solrivan.domain.interactor.waitlist

import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.waitlist.GetVisitStatusResponse
import com.solrivan.services.repository.WaitlistRepository
import timber.log.Timber

class GetWaitlistVisitStatus constructor(private val waitlistRepo: WaitlistRepository) :
    ResultInteractor<GetWaitlistVisitStatus.Params, GetVisitStatusResponse?>() {

    data class Params(
        val storeId: String,
        val visitId: String
    )

    override suspend fun doWork(params: Params): GetVisitStatusResponse? {
        val result = waitlistRepo.getVisitWaitListStatus(params.storeId, params.visitId)
        /**
         * The exception is only logged, not rethrown, so callers see a failure as a null result.
         */
        result.exceptionOrNull()?.let { e ->
            Timber.e(e, "getVisitWaitListStatus failed")
        }
        return result.getOrNull()
    }

}
