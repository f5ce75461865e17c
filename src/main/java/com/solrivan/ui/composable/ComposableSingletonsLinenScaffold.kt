/*
 * Keeps three fixed composable lambdas for the scaffold: two empty slots that draw nothing, and
 * one that shows snackbars from the given SnackbarHostState.
 */
package com.solrivan.ui.composable

import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$LinenScaffoldKt` {
  internal val `lambda$1950022153`: @Composable () -> Unit = {}

  internal val `lambda$_1512886634`: @Composable (SnackbarHostState) -> Unit = {
    SnackbarHost(it)
  }

  internal val `lambda$114374633`: @Composable () -> Unit = {}
}
