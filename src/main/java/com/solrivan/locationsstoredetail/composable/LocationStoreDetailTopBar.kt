/*
 * Fills the space behind the system status bar with the theme background color: it reads the
 * status bar's top inset and draws an empty spacer exactly that tall.
 */
package com.solrivan.locationsstoredetail.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity

@Composable
fun LocationsStoreDetailTopBar() {

    val density = LocalDensity.current
    // getTop gives pixels, so toDp runs inside the density scope to turn them into dp for height.
    val statusBarHeights = with(density) {
        WindowInsets.statusBars.getTop(density).toDp()
    }

    Spacer(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .height(statusBarHeights)
    )
}
