/*
 * Keeps the add-condiments sheet's snackbar host as one lambda stored in an object, so
 * recomposition reuses it instead of creating a new one.
 */
package com.solrivan.cart.addcondiments.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.ui.composable.ErrorSnackbarHost

object AddCondimentsSheetContentSingletons {
    /**
     * Renders the sheet's snackbars as error snackbars across the full width, with 16dp padding.
     */
    val snackbarHostLambda: @Composable (SnackbarHostState) -> Unit = { host : SnackbarHostState ->
        ErrorSnackbarHost(host, modifier = Modifier.fillMaxWidth().padding(16.dp))
    }
}
