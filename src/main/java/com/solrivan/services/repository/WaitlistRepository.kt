/*
 * Declares the suspend waitlist operations for a site: reading its status for a party size,
 * reading one visit's status, joining, updating or cancelling a visit, and checking in by
 * confirmation number. Each returns its response wrapped in CBResult.
 */
package com.solrivan.services.repository

import com.solrivan.services.model.CBResult
import com.solrivan.services.model.waitlist.AddUpdateGetResponse
import com.solrivan.services.model.waitlist.CancelResponse
import com.solrivan.services.model.waitlist.CheckinResponse
import com.solrivan.services.model.waitlist.GetStatusResponse
import com.solrivan.services.model.waitlist.GetVisitStatusResponse

interface WaitlistRepository {
    suspend fun getStoreWaitListStatus(siteId : String, partySize : Int) : CBResult<GetStatusResponse>

    suspend fun getVisitWaitListStatus(siteId: String, visitId: String) : CBResult<GetVisitStatusResponse>

    suspend fun joinWaitList(siteId: String,
                             partySize: Int,
                             firstName: String,
                             lastName: String,
                             phoneNumber: String) : CBResult<AddUpdateGetResponse>

    /**
     * Takes the visit ID from an earlier join together with every party detail, so callers must
     * resend all fields, not only the ones that changed.
     */
    suspend fun updateWaitList(
        visitId: String,
        siteId: String,
        partySize: Int,
        firstName: String,
        lastName: String,
        phoneNumber: String
    ) : CBResult<AddUpdateGetResponse>

    suspend fun cancelWaitList(siteId: String, visitId: String) : CBResult<CancelResponse>

    suspend fun checkIn(confirmationNumber : String) : CBResult<CheckinResponse>
}
