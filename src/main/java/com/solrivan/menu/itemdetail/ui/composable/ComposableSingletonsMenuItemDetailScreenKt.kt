package com.solrivan.menu.itemdetail.ui.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.ui.composable.ErrorSnackbarHost

// Snackbar host of the item detail screen, full width and inset by 16dp.
internal val menuItemDetailSnackbarHost: @Composable (SnackbarHostState) -> Unit = {
    ErrorSnackbarHost(it, Modifier.fillMaxWidth().padding(16.dp))
}
