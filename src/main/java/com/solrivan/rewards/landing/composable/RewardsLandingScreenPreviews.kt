package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.ui.composable.ErrorSnackbarHost

// Snackbar host slot for the rewards landing screen.
internal val RewardsLandingScreenSnackbar: @Composable (SnackbarHostState) -> Unit = { hostState ->
    ErrorSnackbarHost(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        hostState = hostState
    )
}
