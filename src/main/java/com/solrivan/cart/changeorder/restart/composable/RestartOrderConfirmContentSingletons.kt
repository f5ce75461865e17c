/*
 * Keeps the confirm content and its surface as object-level values. confirmSurface reads the
 * existing restartOrderConfirmContent lambda rather than building its own, and both are internal
 * to the module.
 */
package com.solrivan.cart.changeorder.restart.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Confirm content with no-op callbacks, shown on a full-size black surface. */
object RestartOrderConfirmContentSingletons {
    /**
     * Cancel and accept do nothing, so tapping either changes no state and starts no navigation.
     */
    internal val restartOrderConfirmContent: @Composable () -> Unit =
        {
            RestartOrderConfirmContent(
                cancel = {},
                accept = {},
            )
        }

    /**
     * This lambda reads restartOrderConfirmContent only when it runs, after the object has set
     * both properties.
     */
    internal val confirmSurface: @Composable () -> Unit =
        {
            Surface(
                modifier =
                    Modifier
                        .background(Color.Black)
                        .fillMaxWidth()
                        .fillMaxHeight(),
                content = restartOrderConfirmContent,
            )
        }
}
