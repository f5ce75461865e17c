/*
 * Builds the place search screen: a header with a my-location action, the query field, then a
 * scrolling list placed inside LocationServiceResolution. The list shows place predictions, a
 * nearby-results header, store rows drawn by the caller's storeContent, and any items the caller
 * appends. Every user action leaves through dispatch as a PlaceSearchEvent. The only state held
 * here is the list scroll position.
 */
package com.solrivan.location.placesearch.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solrivan.color.Functional
import com.solrivan.domain.entities.location.LastLocation
import com.solrivan.domain.entities.location.LocationResolutionEvent
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.location.placesearch.state.PlaceSearchEvent
import com.solrivan.location.placesearch.state.PlaceSearchUiState
import com.solrivan.strings.R
import com.solrivan.ui.composable.location.LocationServiceResolution
import com.solrivan.ui.style.Padding

@Composable
internal fun PlaceSearchContent(
    state: PlaceSearchUiState,
    dispatch: (PlaceSearchEvent) -> Unit,
    storeContent: @Composable (StoreLocation) -> Unit,
    additionalContent: LazyListScope.() -> Unit = {},
) {
    // Survives recomposition, so scrolling is kept while state updates arrive.
    val listState = rememberLazyListState()

    // Scroll back to the top whenever new predictions arrive.
    LaunchedEffect(state.results) {
        // The effect also reruns when results become empty; then the current scroll position is
        // left alone.
        if (state.results.isNotEmpty()) {
            listState.animateScrollToItem(0)
        }
    }

    Column(
        modifier = Modifier
            .padding(
                horizontal = Padding.margin,
            )
            .background(color = Functional.White),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Keyed on dispatch so the same lambda instance is reused across recompositions until
        // dispatch itself changes.
        val onMyLocation = remember(dispatch) {
            {
                dispatch(PlaceSearchEvent.GoToMyLocation)
            }
        }
        PlaceSearchHeader(goToMyLocation = onMyLocation)
        PlaceSearchTextField(
            state = state,
            dispatch = dispatch,
        )
        val locationAvailabilityState = state.locationAvailabilityState
        val isLocationRationaleEnabled = state.isLocationRationaleEnabled
        // Wraps each LocationResolutionEvent into a PlaceSearchEvent; remembered on dispatch for a
        // stable instance.
        val onLocationResolution: ((LocationResolutionEvent) -> Unit) = remember(dispatch) {
            {
                dispatch(PlaceSearchEvent.OnLocationResolutionEvent(it))
            }
        }

        // The whole result list is passed as this call's content; expandEffect is given a lambda
        // that does nothing.
        LocationServiceResolution(
            availability = locationAvailabilityState,
            rationaleEnabled = isLocationRationaleEnabled,
            dispatch = onLocationResolution,
            expandEffect = { _ -> },
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Place ids serve as item keys, so they must not repeat or clash with the header
                // key or store ids in this same list.
                items(
                    items = state.results,
                    key = { it.placeId },
                ) {
                    // Keyed on the whole state, so the lambda is rebuilt on any state change and a
                    // selection always sends the query shown at that moment.
                    val onResultSelected =
                        remember(dispatch, state) {
                            {
                                    resultPlaceId: String,
                                ->
                                dispatch(
                                    PlaceSearchEvent.OnSearchResultSelected(
                                        query = state.query,
                                        placeId = resultPlaceId,
                                    ),
                                )
                            }
                        }
                    PlaceResultItem(
                        result = it,
                        onSelect = onResultSelected,
                    )
                }
                // An Int resource id serves only as a fixed key for the header row.
                item(key = R.string.tab_nearby) {
                    PlaceResultsHeader(
                        isLoading = state.isLoadingLocations,
                        searchLocation = state.searchLocation ?: LastLocation.Unknown,
                        hasResults = state.storeLocations.isNotEmpty(),
                    )
                }
                items(
                    items = state.storeLocations,
                    key = {
                        it.location.detail.storeId
                    },
                ) {
                    storeContent(it)
                }
                // Runs last in the list scope, so caller items appear after the stores; the
                // default adds nothing.
                additionalContent()
            }
        }
    }
}
