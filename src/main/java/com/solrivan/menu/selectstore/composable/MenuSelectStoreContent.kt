package com.solrivan.menu.selectstore.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.solrivan.location.placesearch.composable.PlaceSearchContent
import com.solrivan.location.placesearch.state.PlaceSearchEvent
import com.solrivan.menu.selectstore.state.MenuSelectStoreEvent
import com.solrivan.menu.selectstore.state.MenuSelectStoreUiState

@Composable
internal fun MenuSelectStoreContent(
    state: MenuSelectStoreUiState,
    dispatch: (MenuSelectStoreEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.fillMaxSize()) {
        // The dispatch lambda is rebuilt only when dispatch changes. Each search event is wrapped
        // in SearchEvent. An empty additionalContent means no help text is shown.
        PlaceSearchContent(
            state = state.placeSearchState,
            dispatch = remember(dispatch) { { it: PlaceSearchEvent -> dispatch(MenuSelectStoreEvent.SearchEvent(it)) } },
            storeContent = { store -> SelectStoreCard(store, dispatch) },
            additionalContent = {}
        )
    }
}
