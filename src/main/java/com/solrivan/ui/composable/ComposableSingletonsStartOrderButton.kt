/*
 * Shows StartOrderButton twice, once enabled and once disabled, stacked from the top in a
 * full-width column on the theme's background colour.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Suppress("ktlint:standard:property-naming")
public val lambda_1918913752: @Composable () -> Unit = {
    Column(
        modifier =
            Modifier
                .background(MaterialTheme.colors.background)
                .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        StartOrderButton(onClick = {}, enabled = true)
        // It has the same no-op click handler as the button above, so only the enabled flag
        // differs.
        StartOrderButton(onClick = {}, enabled = false)
    }
}
