/*
 * Renders the card for a joined waitlist. While the card is shown, it dispatches a visit-status
 * request once a minute. It shows the in-store view only when the user is both inside the geofence
 * and checked in.
 */
package com.solrivan.waitlist.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.solrivan.domain.entities.location.GeofenceState
import com.solrivan.domain.entities.waitlist.JoinedWaitlist
import com.solrivan.home.common.state.HomeEvent

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Composable
fun WaitlistCard(
    waitlist: JoinedWaitlist,
    isCheckedIn: Boolean,
    isLocationEnabled: Boolean,
    geofence: GeofenceState,
    waitlistPosition: Int,
    turnOnLocation: (() -> Unit)?,
    dispatch: (HomeEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Poll the visit status once a minute while the card is shown
    LaunchedEffect(Unit) {
        // The constant key starts this loop once, when the card enters composition. Leaving
        // composition cancels it.
        while(isActive) {
            dispatch(HomeEvent.WaitlistGetVisitStatus)
            // This is 60,000 ms. The first request is sent immediately and then one follows each
            // minute.
            delay(60 * 1000L)
        }
    }

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        when {
            // Both conditions must hold. A user who is in store but not checked in still gets
            // WaitlistOnList, with inStore = true.
            geofence.inStore && isCheckedIn ->
                WaitlistInStoreCard(
                    waitlistPosition = waitlistPosition
                )
            else ->
                WaitlistOnList(
                    isLocationEnabled = isLocationEnabled,
                    partySize = waitlist.partySize,
                    inStore = geofence.inStore,
                    turnOnLocation = turnOnLocation,
                    dispatch = dispatch,
                    modifier = Modifier
                )
        }
    }
}
