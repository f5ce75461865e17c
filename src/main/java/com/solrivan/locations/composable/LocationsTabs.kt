/*
 * Draws a scrollable row of location search tabs, one for each entry in the given list, and passes
 * taps back to the caller. It keeps no selection state of its own: the caller holds the selected
 * tab and must pass the new value back in before the highlight moves. Two previews show the row
 * with the recent tab or the nearby tab selected.
 */
package com.solrivan.locations.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.Padding

@Composable
fun LocationsTabs(
    tabOptions: List<LocationSearchTab>,
    selectedSearchTab: LocationSearchTab,
    onSelectSearchTab: (LocationSearchTab) -> Unit,
    modifier: Modifier = Modifier
) {
    ScrollableTabRow(
        selectedTabIndex = tabOptions.indexOf(selectedSearchTab),
        modifier = modifier,
        backgroundColor = Color.Transparent,
        contentColor = LocalContentColor.current,
        edgePadding = 0.dp
    ) {
        tabOptions.forEach {
            // This one comparison sets both the Tab highlight and the heavier text style below.
            val isSelected = it == selectedSearchTab
            Tab(
                selected = isSelected,
                onClick = remember(
                    onSelectSearchTab,
                    it.ordinal
                ) { { onSelectSearchTab(it) } }
            ) {
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = 8.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = stringResource(it.titleRes),
                        style = if (isSelected) CBTypography.body1Heavy else MaterialTheme.typography.body1
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun LocationsTabsPreview(
    tab: LocationSearchTab = LocationSearchTab.RECENT
) {
    SolriVanTheme {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colors.background)
                .padding(horizontal = 0.dp, vertical = Padding.margin),
            contentAlignment = Alignment.TopStart,
        ) {
            LocationsTabs(
                tabOptions = listOf(LocationSearchTab.RECENT, LocationSearchTab.NEARBY),
                selectedSearchTab = tab,
                onSelectSearchTab = {},
                modifier = Modifier
            )
        }
    }
}

@Preview
@Composable
private fun LocationsTabsPreviewNearby() {
    // Reuses the main preview with NEARBY so both selection states can be viewed.
    LocationsTabsPreview(LocationSearchTab.NEARBY)
}
