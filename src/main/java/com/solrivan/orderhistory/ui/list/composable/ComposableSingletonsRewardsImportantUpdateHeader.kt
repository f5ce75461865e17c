/*
 * Holds a composable lambda that renders RewardsImportantUpdateHeader with an up-navigation
 * callback that does nothing and 24 dp padding.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val rewardsImportantUpdateHeaderPreview: @Composable () -> Unit = { ->
    RewardsImportantUpdateHeader(
        onNavigateUp = { },
        modifier = Modifier
            .padding(24.dp),
    )
}
