/*
 * Fetches a store's waitlist status for a party size from the waitlist repository, logs any
 * failure through Timber, and returns the response, or null when the call failed.
 */
package com.solrivan.domain.interactor.waitlist

import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.waitlist.GetStatusResponse
import com.solrivan.services.repository.WaitlistRepository
import timber.log.Timber

class GetWaitlistStoreStatus constructor(private val waitlistRepo: WaitlistRepository) :
    ResultInteractor<GetWaitlistStoreStatus.Params, GetStatusResponse?>() {

    /**
     * Leaving out partySize queries status for a party of four.
     */
    data class Params(
        val storeId: String,
        val partySize: Int = 4
    )

    override suspend fun doWork(params: Params): GetStatusResponse? {
        val result = waitlistRepo.getStoreWaitListStatus(
            params.storeId, params.partySize
        )
        result.exceptionOrNull()?.let { e ->
            Timber.e(e, "getStoreWaitListStatus failed")
        }
        return result.getOrNull()
    }

}
