/*
 * Holds one reusable snackbar-host lambda that shows ErrorSnackbarHost for a given
 * SnackbarHostState, at full width with 16 dp padding on every side.
 */
package com.solrivan.orderhistory.ui.detail.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.ui.composable.ErrorSnackbarHost

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object ComposableSingletonsOrderHistoryDetailScreenKt {
    /**
     * The caller supplies the host state and the lambda keeps no state of its own, so one instance
     * can be shared.
     */
    internal val `lambda$-1975956828`: @Composable (SnackbarHostState) -> Unit = { snackbarHostState ->
        ErrorSnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        )
    }
}
