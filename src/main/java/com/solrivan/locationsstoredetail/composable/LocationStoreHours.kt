/*
 * Renders a store's opening hours as a tappable header with an expandable weekly list. The header
 * shows either a temporarily-closed message or a today/tomorrow label with the current day's
 * hours, plus a chevron rotated to match the expansion state. The caller owns the state: it passes
 * showOpeningHours and flips it in onToggleShowOpeningHours. The daily table is drawn from the
 * same displayDailyHours list, with the current day in bold. Three previews render the expanded,
 * collapsed and temporarily-closed states from a sample location.
 */
package com.solrivan.locationsstoredetail.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.datetime.TodaysHours
import com.solrivan.domain.entities.store.StoreDailyDisplayHours
import com.solrivan.drawables.R as DrawablesR
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.location.previewStoreLocation
import com.solrivan.ui.style.Padding

import java.util.Locale

/**
 * Stateless, so tapping changes nothing until the caller updates showOpeningHours in response to
 * the toggle callback.
 */
@Composable
fun LocationStoreHours(
    todaysHours: TodaysHours,
    displayDailyHours: List<StoreDailyDisplayHours>,
    showOpeningHours: Boolean,
    temporarilyClosed: Boolean,
    onToggleShowOpeningHours: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // When true, the header line uses the tomorrow label instead of today, still paired with the
    // hours of the entry flagged current.
    val isOpening = todaysHours.opensTomorrow
    // Only the first entry flagged isCurrent is used; if none is flagged, openingHours is empty
    // and the header shows just the day word and a trailing space.
    val currentHours = displayDailyHours.firstOrNull { it.isCurrent }
    val openingHours =
        if (currentHours == null) "" else
            stringResource(R.string.format_open_hours, currentHours.opensAt, currentHours.closesAt)
    val dividerColor = LocalContentColor.current.copy(alpha = 0.5f)

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // The whole header is one click target, and merged semantics make accessibility services
        // read the title, hours text and click label as a single element.
        Box(modifier = Modifier
            .fillMaxWidth()
            .clickable(onClickLabel = stringResource(R.string.show_opening_hours), onClick = onToggleShowOpeningHours)
            .semantics(mergeDescendants = true) {}) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Locale.ROOT keeps the uppercase result independent of the device's
                // locale-specific case rules.
                Text(stringResource(R.string.store_hours).uppercase(Locale.ROOT), modifier = Modifier.padding(bottom = 8.dp), style = MaterialTheme.typography.h1)
                // The closed message replaces the hours line entirely, so isOpening and
                // openingHours are ignored in this state.
                if (temporarilyClosed) {
                    Text(stringResource(R.string.temporarily_closed), style = MaterialTheme.typography.body2)
                } else {
                    Text(stringResource(if (isOpening) R.string.tomorrow else R.string.today) + " $openingHours", style = MaterialTheme.typography.body2)
                }
            }
            // The icon has no description because the merged header already carries the click
            // label; it is rotated 90 degrees when expanded and 270 when collapsed.
            Icon(
                imageVector = ImageVector.vectorResource(DrawablesR.drawable.ic_chevron_left),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .rotate(if (showOpeningHours) 90f else 270f)
            )
        }

        AnimatedVisibility(visible = showOpeningHours) {
            // Days and hours sit in two separate columns, so each row lines up only because both
            // iterate the same list in the same order with the same 4dp spacing.
            Row(modifier = Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
                    displayDailyHours.forEach { data ->
                        Text(text = data.day, style = data.textStyle())
                    }
                }
                Spacer(Modifier.width(Padding.margin))
                Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
                    displayDailyHours.forEach { data ->
                        Text(text = data.opensAt + " - " + data.closesAt, style = data.textStyle())
                    }
                }
            }
        }
    }
}

// The current day is shown in bold.
@Composable
private fun StoreDailyDisplayHours.textStyle(): TextStyle =
    if (isCurrent) CBTypography.body2Bold else MaterialTheme.typography.body2

@Preview
@Composable
private fun LocationStoreHoursPreview(showOpeningHours: Boolean = true, isTemporarilyClosed: Boolean = false) {
    // The theme wrapper is needed so the MaterialTheme colors and typography used inside resolve
    // to the app's values.
    SolriVanTheme {
        Surface(color = MaterialTheme.colors.surface) {
            previewStoreLocation().let { location ->
                LocationStoreHours(
                    todaysHours = location.todaysHours,
                    displayDailyHours = location.displayDailyHours,
                    showOpeningHours = showOpeningHours,
                    temporarilyClosed = isTemporarilyClosed,
                    onToggleShowOpeningHours = {},
                    modifier = Modifier.padding(Padding.margin),
                )
            }
        }
    }
}

@Preview
@Composable
private fun LocationStoreHoursPreviewHidden() {
    // Collapsed variant: only the header and a chevron at 270 degrees are shown.
    LocationStoreHoursPreview(showOpeningHours = false, isTemporarilyClosed = false)
}

@Preview
@Composable
private fun LocationStoreHoursPreviewTempClosed() {
    // Closed variant: the header shows the temporarily-closed text with the list collapsed.
    LocationStoreHoursPreview(showOpeningHours = false, isTemporarilyClosed = true)
}
