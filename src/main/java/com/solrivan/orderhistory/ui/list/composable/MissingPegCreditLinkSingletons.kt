/*
 * Draws MissingPegCreditLink with 24dp of vertical padding and empty dispatch and
 * expandBottomSheet callbacks, then hosts it in a Surface painted with the theme's background
 * color. Both lambdas are object fields, so each read reuses one instance.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object MissingPegCreditLinkSingletons {
    internal val linkPreviewContent: @Composable () -> Unit = {
        val modifier = Modifier.padding(vertical = 24.dp)
        MissingPegCreditLink(
            modifier = modifier,
            dispatch = {},
            expandBottomSheet = {},
        )
    }

    internal val linkPreview: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colors.background,
            content = linkPreviewContent,
        )
    }
}
