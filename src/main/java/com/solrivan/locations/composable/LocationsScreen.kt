/*
 * Lays out the locations screen as a bottom sheet scaffold with a map behind the sheet, driven by
 * UI state from the screen state holder and one-off effects from the view model. Events from both
 * the sheet and the map go to the screen state's dispatch, while the view model's effect stream is
 * split: service errors become long snackbars and map effects are passed to the map content. The
 * measured scaffold height, the sheet's current offset and the window insets feed helper functions
 * that size the sheet's peek height, its maximum height and the map's bottom padding,
 * recalculating whenever those inputs change.
 */
package com.solrivan.locations.composable

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle

import com.solrivan.locations.LocationsViewModel
import com.solrivan.locations.composable.map.LocationsMapContent
import com.solrivan.locations.state.LocationsEffect
import com.solrivan.locations.state.LocationsScreenState
import com.solrivan.locations.state.LocationsUiState
import com.solrivan.locations.state.rememberLocationsScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar
import com.solrivan.ui.composable.errorSnackbarHost
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.optionalHeightIn

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun LocationsScreen(
    savedStateHandle: SavedStateHandle,
    screenState: LocationsScreenState = rememberLocationsScreenState(savedStateHandle),
) {

    val viewModel = koinViewModel<LocationsViewModel>()

    val uiState by screenState.uiState.collectAsState()
    val effects = viewModel.effects
    // Only Map effects reach the map, while the collector below acts on ShowServiceError and
    // ignores every other effect.
    val mapEffects = effects.filterIsInstance<LocationsEffect.Map>()

    val onEvent = remember(screenState) {
        // keeps the dispatch reference stable across recompositions
        screenState::dispatch
    }

    val snackbarHostState = remember { SnackbarHostState() }
    LaunchedEffect(effects) {
        // showSnackbar suspends until the snackbar is dismissed, so later effects wait in this
        // collector until then.
        effects.collect { effect ->
            if (effect is LocationsEffect.ShowServiceError) {
                snackbarHostState.showSnackbar(
                    message = effect.message,
                    duration = SnackbarDuration.Long
                )
            }
        }
    }

    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(
        snackbarHostState = snackbarHostState
    )

    // Stays 0 until the first layout pass reports the scaffold size through onGloballyPositioned,
    // and each write recomposes and recomputes the padding and maximum height.
    var scaffoldHeight by remember { mutableIntStateOf(0) }
    val mapBottomPadding = rememberMapPaddingBottom(scaffoldHeight, bottomSheetScaffoldState)
    val peekHeight: Dp = rememberPeekHeight()
    val isBottomSheetFullHeight = rememberIsFullHeight(state = uiState)

    val bottomSheetMaxSize = rememberBottomSheetMaxHeight(
        isBottomSheetFullHeight = isBottomSheetFullHeight,
        scaffoldHeight = scaffoldHeight,
        peekHeight = peekHeight
    )

    // expands the sheet shortly after it switches to full height
    LaunchedEffect(isBottomSheetFullHeight) {
        if (isBottomSheetFullHeight) {
            // If the flag flips back to false within 250 ms this effect is cancelled, so the sheet
            // is not expanded, and turning the flag off never collapses the sheet here.
            delay(250)
            bottomSheetScaffoldState.bottomSheetState.expand()
        }
    }

    val modifier = Modifier
        .onGloballyPositioned { coordinates ->
            scaffoldHeight = coordinates.size.height
        }

    BottomSheetScaffold(
        modifier = modifier,
        scaffoldState = bottomSheetScaffoldState,
        topBar = {
            DismissableTopBar(
                title = stringResource(R.string.locations_label),
                navigateUp = { viewModel.navigateUp() }
            )
        },
        snackbarHost = errorSnackbarHost(),
        sheetShape = RoundedCornerShape(
            topStart = CornerRadius.large,
            topEnd = CornerRadius.large
        ),
        sheetBackgroundColor = MaterialTheme.colors.surface,
        sheetPeekHeight = peekHeight,
        sheetContent = {
            LocationsSheetContent(
                state = uiState,
                scaffoldState = bottomSheetScaffoldState,
                dispatch = onEvent,
                onNavigate = screenState.onNavigate,
                modifier = Modifier.optionalHeightIn(bottomSheetMaxSize)
            )
        },
    ) {
        // The bottom padding keeps the map's content above the visible part of the sheet.
        LocationsMapContent(
            state = uiState,
            effectFlow = mapEffects,
            dispatch = onEvent,
            modifier = Modifier.padding(bottom = mapBottomPadding)
        )
    }
}

@Composable
fun rememberPeekHeight(): Dp {
    val density = LocalDensity.current
    val bottomInset =
        with(density) { WindowInsets.navigationBars.getBottom(this).toDp() }
    val imeInset = with(density) { WindowInsets.ime.getBottom(this).toDp() }
    return remember(bottomInset, imeInset) {
        // 120 dp is the minimum peek height
        val minHeight = 120.dp
        // Example: a 48 dp navigation bar with the keyboard hidden gives 168 dp, and with a 300 dp
        // keyboard open the larger inset wins, giving 420 dp.
        minHeight + maxOf(imeInset, bottomInset)
    }
}

@Composable
private fun rememberIsFullHeight(state: LocationsUiState): Boolean {
    // The keys are exactly the two fields read, so the result is true while the place search field
    // is focused or the location rationale is enabled.
    return remember(
        state.isLocationRationaleEnabled,
        state.placeSearchState.focused
    ) { state.placeSearchState.focused || state.isLocationRationaleEnabled }
}

@Composable
private fun rememberBottomSheetMaxHeight(
    isBottomSheetFullHeight: Boolean,
    scaffoldHeight: Int,
    peekHeight: Dp
): Dp {
    val density = LocalDensity.current
    return remember(isBottomSheetFullHeight, scaffoldHeight, density, peekHeight) {
        // full height leaves 100 dp of the scaffold uncovered, otherwise half of it
        with(density) {
            // Example at density 2 with scaffoldHeight 2000 px: full height gives 1000 dp minus
            // 100 dp, which is 900 dp, and otherwise 1000 px, which is 500 dp.
            if (isBottomSheetFullHeight) (scaffoldHeight.toDp() - 100.dp)
            else (scaffoldHeight * .5f).toDp()
        }
    }
}

@Composable
fun rememberMapPaddingBottom(
    scaffoldHeight: Int,
    scaffoldState: BottomSheetScaffoldState
): Dp {

    val density = LocalDensity.current
    // Read on every recomposition outside remember, so a new sheet offset becomes a new key and
    // the padding follows the sheet as it moves.
    val currentOffset = getSafeOffset(bottomSheetState = scaffoldState.bottomSheetState)

    return remember(scaffoldHeight, currentOffset, density) {
        with(density) {
            // Scaffold height minus the offset is the sheet's visible height. For example, at
            // density 2 with a 2000 px height and a 1600 px offset, 2000 - 1600 - 16 = 384 px,
            // which is 192 dp.
            val sheetTopYPx = scaffoldHeight - currentOffset - 8.dp.toPx()
            // Clamped at 0. Before layout, for example, the height and the offset are both 0, so
            // the raw value is -8 dp.
            val paddingPx = maxOf(sheetTopYPx, 0f)
            paddingPx.toDp()
        }
    }
}

// falls back to 0 when the sheet offset isn't available
private fun getSafeOffset(bottomSheetState: BottomSheetState) =
    try {
        // Any Throwable yields 0, such as the one thrown when the offset has not been initialized
        // yet.
        bottomSheetState.requireOffset()
    } catch (_: Throwable) {
        0f
    }
