/*
 * Gives a screen one holder around the Koin-resolved store-detail view model, which exposes its
 * state flow, navigation callbacks and event dispatch. The composable factory passes the saved
 * state handle to Koin as the view model's parameter.
 */
package com.solrivan.locationsstoredetail.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.SavedStateHandle
import com.solrivan.locationsstoredetail.LocationStoreDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

class LocationsStoreDetailScreenState(
    private val viewModel: LocationStoreDetailViewModel,
    private val scope: CoroutineScope
) {

    val uiState: StateFlow<StoreDetailUiState> = viewModel.state

    val onNavigate: (route: String) -> Unit = { route -> viewModel.navigate(route) }

    val onNavigateUp: () -> Unit = { viewModel.navigateUp() }

    fun dispatch(event: StoreDetailEvent) {
        viewModel.dispatch(event)
    }
}

@Composable
fun rememberLocationsStoreDetailScreenState(
    savedStateHandle: SavedStateHandle,
    scope: CoroutineScope =  rememberCoroutineScope()
): LocationsStoreDetailScreenState {
    // Keyed on savedStateHandle, so the parameters lambda handed to Koin keeps the same instance
    // across recompositions until the handle changes.
    val parameters = remember(savedStateHandle) { { parametersOf(savedStateHandle) } }
    val viewModel =  koinViewModel<LocationStoreDetailViewModel>(
        parameters = parameters
    )
    // Remembered without keys, so the holder keeps the first view model and scope across
    // recompositions.
    return remember { LocationsStoreDetailScreenState(viewModel, scope) }
}
