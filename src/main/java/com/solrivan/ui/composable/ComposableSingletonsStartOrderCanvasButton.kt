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

    // An idle button and a loading one showing a counter
    val lambda4: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colors.background)
                .fillMaxWidth()
        ) {
            // Handlers are empty, so tapping or swiping this sample changes nothing.
            StartOrderCanvasButton(
                onClick = {},
                onSwipe = {},
                isPreview = true,
            )
            // Loading state with counter 5, stacked under the idle one so both can be compared.
            StartOrderCanvasButton(
                onClick = {},
                onSwipe = {},
                isLoading = true,
                counter = 5,
                isPreview = true,
            )
        }
    }
}
