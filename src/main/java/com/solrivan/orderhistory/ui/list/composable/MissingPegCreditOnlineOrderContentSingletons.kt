/*
 * Draws MissingPegCreditOnlineOrderContent for the fixed order number "345" with empty navigate
 * and dispatch callbacks, and onlineOrderPreview hosts that content on a Surface filled with the
 * theme's background color.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal object MissingPegCreditOnlineOrderContentSingletons {
    internal val onlineOrderContentHost: @Composable () -> Unit = {
        MissingPegCreditOnlineOrderContent(
            orderNumber = "345",
            navigate = {},
            dispatch = {},
        )
    }

    internal val onlineOrderPreview: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colors.background,
            content = onlineOrderContentHost,
        )
    }
}
