/*
 * Keeps the main activity's snackbar host as one lambda stored in an object, so callers reuse the
 * same instance rather than building a new lambda on each composition.
 */
package com.solrivan.app

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.ui.composable.ErrorSnackbarHost

object MainActivitySingletons {
    /**
     * Shows the host's snackbars through ErrorSnackbarHost, filling the width with a 16dp inset on
     * every side.
     */
    val snackbarHostLambda: @Composable (SnackbarHostState) -> Unit = { host : SnackbarHostState ->
        ErrorSnackbarHost(host, modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp))
    }
}
