/*
 * Renders the order detail screen as a full-size scaffold holding a dismissable top bar, a
 * snackbar host and the detail content. The screen state supplies three things. Its UI state flow
 * drives recomposition. Its effects flow is turned into long snackbars for service errors. Its
 * navigateUp and navigate callbacks go to the top bar and the content.
 */
package com.solrivan.orderhistory.ui.detail.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.orderhistory.common.state.OrderHistoryUiEffect
import com.solrivan.orderhistory.ui.detail.state.OrderHistoryDetailScreenState
import com.solrivan.orderhistory.ui.detail.state.rememberOrderHistoryDetailScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar

/**
 * When no screenState is passed, one is remembered from the nav controller and back stack entry.
 */
@Composable
public fun OrderHistoryDetailScreen(
  navController: NavController,
  backstackEntry: NavBackStackEntry,
  screenState: OrderHistoryDetailScreenState =
    rememberOrderHistoryDetailScreenState(navController, backstackEntry)
) {
  // Each new uiState emission recomposes the content below.
  val uiState by screenState.uiState.collectAsState()
  // Remembered so the effect loop and the scaffold share one host across recompositions.
  val snackbarHostState = remember { SnackbarHostState() }
  val scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState)

  val effects = screenState.effects
  // Keyed on the flow instance, so collection restarts only if effects returns a different flow.
  // showSnackbar suspends until the snackbar is dismissed or times out, so later effects wait
  // their turn.
  LaunchedEffect(effects) {
    effects.collect { effect ->
      when (effect) {
        is OrderHistoryUiEffect.ShowServiceError -> snackbarHostState.showSnackbar(
          message = effect.message,
          duration = SnackbarDuration.Long
        )
        else -> { /* Ignore */
        }
      }
    }
  }

  // imePadding keeps the content above the on-screen keyboard.
  Scaffold(
    modifier = Modifier
      .fillMaxSize()
      .imePadding(),
    scaffoldState = scaffoldState,
    topBar = {
      DismissableTopBar(
        navigateUp = screenState::navigateUp,
        title = stringResource(R.string.order_details_label)
      )
    },
    snackbarHost = { SnackbarHost(it) }
  ) { innerPadding ->
    Surface(
      modifier = Modifier
        .padding(innerPadding),
      color = MaterialTheme.colors.background
    ) {
      OrderHistoryDetailContent(
        state = uiState,
        navigate = screenState::navigate
      )
    }
  }
}
