/*
 * Renders a store-picking screen: a top bar, a searchable store list and a bottom Next button
 * inside a Scaffold. The uiState flow is collected to draw the screen, and each user action
 * (search input, store toggle, Next) is wrapped in a SelectLocationEvent and passed to dispatch. A
 * separate effects flow is collected in a coroutine to show service errors as snackbars. The
 * button's measured height feeds a spacer at the end of the list.
 */
package com.solrivan.selectlocation.ui.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.location.placesearch.composable.PlaceSearchContent
import com.solrivan.order.start.location.composable.OrderLocationCard
import com.solrivan.selectlocation.ui.state.SelectLocationEvent
import com.solrivan.selectlocation.ui.state.SelectLocationScreenState
import com.solrivan.selectlocation.ui.state.SelectLocationUiEffect
import com.solrivan.selectlocation.ui.state.rememberSelectLocationScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.BottomNextButton
import com.solrivan.ui.composable.DismissableTopBar
import com.solrivan.ui.composable.errorSnackbarHost

@Suppress("LongMethod")
@Composable
fun SelectLocationScreen(
  navController: NavController,
  backStackEntry: NavBackStackEntry,
  screenState: SelectLocationScreenState = rememberSelectLocationScreenState(
    navController,
    backStackEntry,
  ),
) {
  val uiState = screenState.uiState.collectAsState()
  // Keyed on screenState, this keeps the same function reference across recompositions and
  // replaces it only if a different screenState is passed in.
  val dispatch = remember(screenState) { screenState::dispatch }
  // Starts at 0, so the list's trailing spacer has no height until the button's first measurement
  // arrives through onSizeChanged.
  var bottomBarHeightPx by remember { mutableIntStateOf(0) }
  val snackbarHostState = remember { SnackbarHostState() }

  // Keyed on the effects flow, so collection restarts only if that flow instance changes, and it
  // is cancelled when the screen leaves composition.
  LaunchedEffect(screenState.effects) {
    screenState.effects.collect { effect ->
      if (effect is SelectLocationUiEffect.ShowServiceError) {
        // showSnackbar suspends until the snackbar is dismissed or times out, so later effects
        // wait in collect until then. Effects of any other type are ignored here.
        snackbarHostState.showSnackbar(effect.message, duration = SnackbarDuration.Long)
      }
    }
  }

  val scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState)

  Scaffold(
    modifier = Modifier
      .fillMaxSize()
      .imePadding(),
    scaffoldState = scaffoldState,
    topBar = {
      DismissableTopBar(
        title = stringResource(uiState.value.titleRes ?: R.string.select_store),
        dismiss = screenState.onDismiss,
      )
    },
    snackbarHost = errorSnackbarHost(),
    content = { paddingValues ->
      Box(
        modifier = Modifier
          .padding(paddingValues)
          .fillMaxSize(),
      ) {
        // A card counts as selected when its storeId equals the selected location's storeId. With
        // no selection, the left side is null and no card matches.
        PlaceSearchContent(
          state = uiState.value.placeSearchState,
          dispatch = { dispatch(SelectLocationEvent.SearchEvent(it)) },
          storeContent = { store ->
            val isSelected = uiState.value.selectedLocation?.detail?.storeId == store.location.detail.storeId

            OrderLocationCard(
              store = store,
              selected = isSelected,
              toggleSelected = {
                dispatch(SelectLocationEvent.ToggleStoreSelection(it.location))
              },
            )
          },
          additionalContent = {
            // Spacer matching the bottom button's height so the last item stays visible
            item(
              key = R.string.next,
            ) {
              // Converts the measured pixel height to dp with the current density. For example,
              // 168 px at density 3.0 gives 56 dp.
              Box(
                modifier = Modifier.height(with(LocalDensity.current) { bottomBarHeightPx.toDp() }),
              )
            }
          },
        )
        // The button stays on screen and is only disabled until a location is selected.
        val showButton = uiState.value.selectedLocation != null
        BottomNextButton(
          enabled = showButton,
          modifier = Modifier
            .align(Alignment.BottomCenter)
            .onSizeChanged { size ->
              bottomBarHeightPx = size.height
            },
          onClick = { dispatch(SelectLocationEvent.OnNext) },
        )
      }
    },
  )
}
