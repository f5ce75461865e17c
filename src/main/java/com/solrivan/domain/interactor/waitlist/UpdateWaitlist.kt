/*
 * Updates an existing waitlist visit through WaitlistRepository.updateWaitList, logs any failure
 * with Timber, and returns the response, or null when the call failed.
 */
package com.solrivan.domain.interactor.waitlist

import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.waitlist.AddUpdateGetResponse
import com.solrivan.services.repository.WaitlistRepository

import timber.log.Timber

class UpdateWaitlist(private val waitlistRepo: WaitlistRepository) :
    ResultInteractor<UpdateWaitlist.Params, AddUpdateGetResponse?>() {

    override suspend fun doWork(params: Params): AddUpdateGetResponse? {
        // Arguments are positional, so this order (visit, site, party size, names, phone) must
        // match the repository signature, not the order of the Params fields.
        val result = waitlistRepo.updateWaitList(
            params.visitId,
            params.siteId,
            params.partySize,
            params.firstName,
            params.lastName,
            params.mobilePhone
        )
        result.exceptionOrNull()?.let {
            Timber.e(it, "updateWaitList failed")
        }
        return result.getOrNull()
    }

    data class Params(
        val visitId: String,
        val firstName: String,
        val lastName: String,
        val mobilePhone: String,
        val partySize: Int,
        val siteId: String
    )
}
