/*
 * Holds one shared composable lambda that takes a SnackbarHostState and shows an ErrorSnackbarHost
 * bound to it, filling the width with 16dp padding on every side.
 */
package com.solrivan.rewards.accountDetails.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solrivan.ui.composable.ErrorSnackbarHost

@Suppress("All")
object ComposableSingletonsRewardsAccountDetailsScreenKt {

    val lambda1855489478: @Composable (
        snackbarHostState: SnackbarHostState
    ) -> Unit = @Composable {
        // The host shows the snackbars posted to the state the caller passes in.
        ErrorSnackbarHost(
            hostState = it,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        )
    }
}
