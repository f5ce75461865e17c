/*
 * Renders the locations screen body: a tab row driven by the UI state, then the content of the
 * selected search tab. User actions leave as LocationsEvent values through dispatch or as string
 * destinations through onNavigate, and the nearby tab can expand the bottom sheet through an
 * effect handed to LocationServiceResolution.
 */
package com.solrivan.locations.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solrivan.domain.entities.location.LocationResolutionEvent
import com.solrivan.locations.state.LocationsEvent
import com.solrivan.locations.state.LocationsUiState
import com.solrivan.ui.composable.location.LocationServiceResolution
import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LocationsTabsContent(
    state: LocationsUiState,
    scaffoldState: BottomSheetScaffoldState,
    dispatch: (LocationsEvent) -> Unit,
    onNavigate: (String) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Remembered against dispatch, so LocationsTabs gets the same lambda across recompositions
        // until dispatch itself changes.
        val selectSearchTab = remember(dispatch) {
            { tab: LocationSearchTab -> dispatch(LocationsEvent.OnSelectSearchTab(tab)) }
        }
        LocationsTabs(
            tabOptions = state.locationSearchTabs,
            selectedSearchTab = state.selectedSearchTab,
            onSelectSearchTab = selectSearchTab,
        )
        // Only the selected tab's content is composed.
        when (state.selectedSearchTab) {
            LocationSearchTab.NEARBY -> {
                // Nearby stores are the trailing content of LocationServiceResolution, which gets
                // the availability state and rationale flag; its resolution events are wrapped in
                // OnLocationResolutionEvent before reaching dispatch.
                LocationServiceResolution(
                    state.locationAvailabilityState,
                    state.isLocationRationaleEnabled,
                    dispatch = remember(dispatch) {
                        { event: LocationResolutionEvent ->
                            dispatch(LocationsEvent.OnLocationResolutionEvent(event))
                        }
                    },
                    expandEffect = { availabilityState ->
                        LaunchedEffect(availabilityState) {
                            // Keyed on availabilityState: a new value restarts the effect, and
                            // leaving composition during the 250 ms wait cancels it before the
                            // sheet expands.
                            delay(timeMillis = 250L)
                            scaffoldState.bottomSheetState.expand()
                        }
                    },
                ) {
                    // Gets the filtered nearby list and its loading status.
                    NearbyStoresTabContent(
                        stores = state.filteredNearbyStores,
                        loadingStatus = state.nearbyStoresStatus,
                        waitlistUiState = state.waitlistUiState,
                        cartSummary = state.cartSummary,
                        onNavigate = onNavigate,
                        dispatch = dispatch,
                    )
                }
            }
            // Unlike the nearby tab, recent stores are passed no loading status.
            LocationSearchTab.RECENT -> {
                RecentStoresTabContent(
                    recentStores = state.recentStores,
                    cartSummary = state.cartSummary,
                    onNavigate = onNavigate,
                    dispatch = dispatch,
                )
            }
        }
    }
}
