/*
 * Keeps one ready-made composable lambda that draws MissingPegDailyLimitContent on the theme
 * background with a 24 dp inset.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Sample content for [MissingPegDailyLimitContent] with no-op callbacks. */
object ComposableSingletonsMissingPegDailyLimitContent {
    /**
     * Background comes before padding in the modifier chain, so the theme colour also fills the 24
     * dp inset around the content.
     */
    val dailyLimitContent: @Composable () -> Unit = {
        MissingPegDailyLimitContent(
            onNavigateUp = {},
            navigate = {},
            modifier = Modifier
                .background(MaterialTheme.colors.background)
                .padding(24.dp),
        )
    }
}
