/*
 * Builds the locations bottom sheet body entirely from one LocationsUiState and sends every user
 * action upward through dispatch, holding no state of its own. Search field events are wrapped in
 * LocationsEvent.SearchEvent, so the search component only needs to know PlaceSearchEvent. The
 * search focus flag decides which body shows below the header, and onNavigate is passed through
 * untouched to the tabs.
 */
package com.solrivan.locations.composable

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.solrivan.drawables.R
import com.solrivan.location.placesearch.composable.PlaceSearchTextField
import com.solrivan.location.placesearch.state.PlaceSearchEvent
import com.solrivan.locations.state.LocationsEvent
import com.solrivan.locations.state.LocationsUiState
import com.solrivan.ui.style.Padding

/**
 * Sheet body: a header with the drag handle and the place search field, followed by
 * either the search results (while the search field is focused) or the location tabs.
 */
@Composable
internal fun LocationsSheetContent(
    state: LocationsUiState,
    scaffoldState: BottomSheetScaffoldState,
    dispatch: (LocationsEvent) -> Unit,
    onNavigate: (String) -> Unit,
    modifier: Modifier,
) {
    // The background comes before imePadding, so the surface colour also fills the area behind the
    // keyboard while the content is pushed above it. The horizontal margin is applied inside that
    // inset.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.surface)
                .imePadding()
                .padding(horizontal = Padding.margin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Fixed-height header holding the drag handle and the search field.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(120.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The handle is decorative, so it has no content description. Its 16dp top padding
            // keeps it near the top edge of the 120dp header, while the search field sits centred.
            Image(
                painter = painterResource(id = R.drawable.bottom_sheet_handle),
                contentDescription = null,
                modifier =
                    Modifier
                        .padding(top = 16.dp)
                        .align(Alignment.TopCenter),
            )
            // Each PlaceSearchEvent is wrapped here, so a single dispatch handles both search and
            // location events.
            PlaceSearchTextField(
                state = state.placeSearchState,
                dispatch = { dispatch(LocationsEvent.SearchEvent(it)) },
                modifier = Modifier.align(Alignment.Center),
            )
        }

        // Keyed only on the focused flag, so query or result changes while focused do not restart
        // the fade. Only toggling focus cross-fades between the results and the tabs.
        AnimatedContent(
            targetState = state.placeSearchState.focused,
            transitionSpec = {
                fadeIn() togetherWith fadeOut()
            },
            label = "LocationsSearchResults",
        ) { searchFocused ->
            if (searchFocused) {
                // Registered only while search is focused, so Back dismisses the search instead of
                // leaving the screen. Once focus drops, this handler leaves composition and Back
                // reaches other handlers.
                BackHandler {
                    dispatch(LocationsEvent.SearchEvent(PlaceSearchEvent.DismissSearch))
                }
                // A selection sends the chosen placeId together with the current query text, so
                // the handler receives both in one event.
                LocationsSearchResults(
                    results = state.placeSearchState.results,
                    onSelect = { placeId ->
                        dispatch(
                            LocationsEvent.SearchEvent(
                                PlaceSearchEvent.OnSearchResultSelected(
                                    query = state.placeSearchState.query,
                                    placeId = placeId,
                                ),
                            ),
                        )
                    },
                )
            } else {
                // The tabs receive the whole state and scaffold state unchanged.
                LocationsTabsContent(
                    state = state,
                    scaffoldState = scaffoldState,
                    dispatch = dispatch,
                    onNavigate = onNavigate,
                )
            }
        }
    }
}
