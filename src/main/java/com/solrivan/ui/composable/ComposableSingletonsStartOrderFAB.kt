package com.solrivan.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object `ComposableSingletons$StartOrderFABKt` {

    // An idle button and a loading one
    val lambda1: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colors.background)
                .fillMaxWidth()
        ) {
            // onClick is empty, so a tap on either sample does nothing.
            StartOrderFAB(onClick = {})
            // Disabled state sits below the idle one for comparison.
            StartOrderFAB(onClick = {}, enabled = false)
        }
    }
}
