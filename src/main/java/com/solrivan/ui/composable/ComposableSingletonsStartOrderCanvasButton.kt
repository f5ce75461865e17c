package com.solrivan.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Lambdas kept as single shared values; the three BoxScope ones draw nothing.
 */
internal object `ComposableSingletons$StartOrderCanvasButtonKt` {

    // Empty box content
    val lambda1: @Composable BoxScope.() -> Unit = {}

    // Empty box content
    val lambda2: @Composable BoxScope.() -> Unit = {}

    // Empty box content
    val lambda3: @Composable BoxScope.() -> Unit = {}

    // An idle button and a resume one showing a counter
    val lambda4: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colors.background)
                .fillMaxWidth()
        ) {
            // Handlers are empty, so tapping or swiping this sample changes nothing.
            StartOrderCanvasButton(
                onClick = {},
                onOpenCart = {},
                onlineOrderingEnabled = true,
            )
            // Resume state with 5 items, stacked under the idle one so both can be compared.
            StartOrderCanvasButton(
                onClick = {},
                onOpenCart = {},
                resumeOrdering = true,
                itemCount = 5,
                onlineOrderingEnabled = true,
            )
        }
    }
}
