/*
 * Handles each joined-waitlist emission in this order: log it, retarget geofence observation to
 * its store, publish its selected store as waitlistLocation, update the state, and then request
 * the visit status. A null value clears all of these.
 */
package com.solrivan.home.common

import com.solrivan.domain.entities.waitlist.JoinedWaitlist
import com.solrivan.domain.observer.location.ObserveStoreGeofence
import kotlinx.coroutines.flow.FlowCollector

internal class WaitlistCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<JoinedWaitlist?> {
    override suspend fun emit(value: JoinedWaitlist?) {
        val log = HomeViewModel.logger
        log.v { "Joined waitlist $value" }
        viewModel.observeStoreGeofence(ObserveStoreGeofence.Params(value?.storeId))
        viewModel.waitlistLocation.value = value?.selectedStore
        viewModel.setState {
            copy(
                waitlist = value,
                waitlistCheckedIn = if (value == null) false else waitlistCheckedIn,
            )
        }
        viewModel.getWaitlistVisitStatus()
    }
}
