/*
 * Holds composable lambdas for the maintenance screen as fields, so each one is created once and
 * shared. One lambda places an icon inside a Box. The others nest into a chain: the theme wraps a
 * Surface, which wraps MaintenanceContent(null).
 */
package com.solrivan.maintenancemode.ui.composable

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solrivan.drawables.R
import com.solrivan.theme.SolriVanTheme

internal object `ComposableSingletons$MaintenanceContentKt` {
    /**
     * Needs a BoxScope receiver for align. The icon sits 10dp in from the box's top-end corner, is
     * 16dp tall and has a localized content description.
     */
    internal val `lambda$1283644483`: @Composable BoxScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_launch_content),
            contentDescription = stringResource(com.solrivan.strings.R.string.new_window_desc),
            modifier = Modifier.padding(10.dp).height(16.dp).align(Alignment.TopEnd),
        )
    }

    /**
     * Innermost layer, used as the Surface content below. It passes null as MaintenanceContent's
     * only argument.
     */
    internal val `lambda$1906855745`: @Composable () -> Unit = {
        MaintenanceContent(null)
    }

    /**
     * Surface reads MaterialTheme.colors.background when composed, so it is nested inside the
     * SolriVanTheme call below.
     */
    internal val `lambda$1444010501`: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colors.background,
            content = `lambda$1906855745`,
        )
    }

    /**
     * Outermost layer. Composing it applies SolriVanTheme first, then the Surface, then the
     * content, so theme values exist before they are read.
     */
    internal val `lambda$-908722148`: @Composable () -> Unit = {
        SolriVanTheme(`lambda$1444010501`)
    }
}
