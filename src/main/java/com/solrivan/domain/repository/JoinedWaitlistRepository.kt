/*
 * Exposes the joined waitlist and the guest opt-in as Flows that may emit null. setJoinedWaitlist
 * accepts null, but the opt-in setter takes only a Boolean.
 */
package com.solrivan.domain.repository

import com.solrivan.domain.entities.waitlist.JoinedWaitlist
import kotlinx.coroutines.flow.Flow

interface JoinedWaitlistRepository {
    val joinedWaitlist: Flow<JoinedWaitlist?>
    val guestUserOptIn: Flow<Boolean?>

    suspend fun setJoinedWaitlist(joinedWaitlist: JoinedWaitlist?)
    suspend fun setGuestUserOptIn(value: Boolean)
}
