/*
 * Shows a location-resolution prompt in a bottom sheet while location is unavailable, and nothing
 * once it is available. The availability state and the dispatch callback go straight to
 * LocationServiceResolution, which calls back into an expand effect that opens the scaffold's
 * sheet.
 */
package com.solrivan.home.common.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.location.LocationAvailabilityState
import com.solrivan.domain.entities.location.LocationResolutionEvent
import com.solrivan.drawables.R
import com.solrivan.ui.composable.location.LocationServiceResolution

import kotlinx.coroutines.delay

@Composable
fun HomeBottomSheet(
    state: LocationAvailabilityState,
    scaffoldState: BottomSheetScaffoldState,
    dispatch: (LocationResolutionEvent) -> Unit
) {
    // When the state is LocationAvailable nothing is composed, so the sheet has no content.
    if (state != LocationAvailabilityState.LocationAvailable) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(400.dp)
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The handle is decorative, so a null contentDescription lets accessibility services
            // skip it.
            Image(
                painter = painterResource(id = R.drawable.bottom_sheet_handle),
                contentDescription = null,
                modifier = Modifier.align(Alignment.TopCenter)
            )

            // The trailing empty lambda passes no extra content.
            LocationServiceResolution(
                availability = state,
                rationaleEnabled = true,
                dispatch = dispatch,
                modifier = Modifier.align(Alignment.Center),
                expandEffect = { changedState ->
                    // Expand the sheet shortly after each change of the resolution state
                    LaunchedEffect(
                        changedState
                    ) {
                        // Keying on changedState restarts the effect and cancels a pending delay,
                        // so two changes 100 ms apart expand the sheet only once.
                        delay(250)
                        scaffoldState.bottomSheetState.expand()
                    }
                }
            ) {
            }
        }
    }
}
