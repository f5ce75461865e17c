package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solrivan.ui.composable.ErrorSnackbarHost

/**
 * A singleton object containing composable lambdas for the MissingPegCreditInStoreVisitScreen.
 * This object is used to optimize memory usage by avoiding redundant allocations of composables.
 */
@Suppress(
    "ktlint:standard:function-naming", "ktlint:standard:property-naming",
    "unused", "ktlint:standard:discouraged-comment-location",
)
/**
 * The lambda captures no state, so one instance can be shared by every caller; the
 * SnackbarHostState comes in as the argument, so each screen shows the messages from its own host
 * state.
 */
public object `ComposableSingletons$MissingPegCreditInStoreVisitScreenKt` {
    /**
     * Snackbar host lambda that shows error messages on the in-store visit screen,
     * filling the width with padding around it.
     */
    @Suppress("ktlint:standard:function-expression-body")
    internal val `lambda$388719698`: @Composable ((SnackbarHostState) -> Unit) =
        @Composable { it: SnackbarHostState ->
            ErrorSnackbarHost(
                hostState = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            )
        }
}
