/*
 * Adds a guest to a site's waitlist through the repository, returning its response, or null after
 * logging a failed join.
 */
package com.solrivan.domain.interactor.waitlist

import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.waitlist.AddUpdateGetResponse
import com.solrivan.services.repository.WaitlistRepository
import timber.log.Timber

class JoinWaitlist constructor(private val waitlistRepo: WaitlistRepository) :
    ResultInteractor<JoinWaitlist.Params, AddUpdateGetResponse?>() {

    data class Params(
        val siteId: String,
        val firstName: String,
        val lastName: String,
        val mobilePhone: String,
        val partySize: Int
    )

    override suspend fun doWork(params: Params): AddUpdateGetResponse? {
        /**
         * The repository wants party size right after the site id, not last as in Params; the
         * strings are positional, so a swap still compiles.
         */
        val result = waitlistRepo.joinWaitList(
            params.siteId, params.partySize, params.firstName,
            params.lastName, params.mobilePhone
        )
        result.exceptionOrNull()?.let { e ->
            Timber.e(e, "joinWaitlist failed")
        }
        return result.getOrNull()
    }

}
