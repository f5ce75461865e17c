/*
 * Renders the waitlist card for a party that is already on the list: party size, a header,
 * instructions, a directions link, an optional link to turn on location, and a check-in button. It
 * holds no state of its own; everything comes from its parameters, and taps leave only through
 * dispatch as HomeEvent values or through the turnOnLocation callback. isLocationEnabled drives
 * three choices at once: which instruction text is shown, whether the turn-on link is shown, and
 * whether the check-in button is shown at all.
 */
package com.solrivan.waitlist.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview

import com.solrivan.color.Primary
import com.solrivan.home.common.state.HomeEvent
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButtonSmall
import com.solrivan.ui.style.Padding

/**
 * Show Waitlist content for locations that we are already added to the list.
 * @param isLocationEnabled Is Android location permissions granted
 * @param partySize the current party size
 * @param inStore Are we in one of Solrivan locations?
 * @param turnOnLocation event to open location settings screen for the app
 * @param backgroundColor Color for the background of this composable
 * @param modifier Layout modifiers
 */
@Composable
fun WaitlistOnList(
    isLocationEnabled: Boolean,
    partySize: Int,
    inStore: Boolean,
    turnOnLocation: (() -> Unit)?,
    backgroundColor: Color = MaterialTheme.colors.secondary,
    contentColor: Color = Primary.Flour,
    dispatch: (HomeEvent) -> Unit,
    modifier: Modifier = Modifier
) {

    // The caller's modifier comes first in the chain, so any padding it adds sits outside the
    // background color, while Padding.margin is applied inside the colored area.
    Column(
        modifier = modifier.fillMaxWidth().background(backgroundColor).padding(Padding.margin),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // None of the Text calls below set a color, so they all take contentColor from
        // LocalContentColor.
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            // partySize fills the format placeholder of the string resource; the preview passes 4.
            Text(text = stringResource(R.string.waitlist_party_of_n, partySize), style = CBTypography.altH3)
            // The header is uppercased when it is composed, so the resource text can be stored in
            // any case.
            Text(
                text = stringResource(id = R.string.waitlist_on_list_header).uppercase(),
                style = MaterialTheme.typography.h1
            )

            // With location off, the no_location variant of the instructions is shown instead.
            val instructions = if (isLocationEnabled) {
                stringResource(R.string.waitlist_on_list_instructions)
            } else {
                stringResource(R.string.waitlist_on_list_instructions_no_location)
            }

            Text(
                text = instructions,
                modifier = Modifier.fillMaxWidth().padding(vertical = Padding.margin),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )

            // The directions link always appears; a second link can sit beside it, spaced by
            // Padding.margin and top-aligned.
            Row(
                horizontalArrangement = Arrangement.spacedBy(Padding.margin),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(R.string.waitlist_direction_to_store),
                    modifier = Modifier.clickable { dispatch(HomeEvent.NavigateToDrivingDirections) },
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body1.copy(textDecoration = TextDecoration.Underline)
                )

                // The turn-on link needs both conditions, so a caller that passes null for
                // turnOnLocation hides it even while location is off.
                if (!isLocationEnabled && turnOnLocation != null) {
                    Text(
                        text = stringResource(R.string.waitlist_nolocation_turnon),
                        modifier = Modifier.clickable(onClick = turnOnLocation),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1.copy(textDecoration = TextDecoration.Underline)
                    )
                }
            }

            // Only allow Check In if we are inStore and have location permissions
            if (isLocationEnabled) {
                // The button appears only when location is enabled, and inStore sets only its
                // enabled flag, so outside a store it is shown but cannot be tapped. A tap sends
                // HomeEvent.WaitlistCheckIn through dispatch.
                PrimaryButtonSmall(
                    text = stringResource(R.string.waitlist_here_button),
                    modifier = Modifier.padding(top = Padding.margin),
                    onClick = { dispatch(HomeEvent.WaitlistCheckIn) },
                    enabled = inStore,
                )
            }
        }
    }
}

/**
 * Both flags default to true, so this preview shows the in-store, location-on case.
 */
@Preview
@Composable
private fun PreviewWaitlistOnList(isLocationEnabled: Boolean = true, inStore: Boolean = true) {
    SolriVanTheme {
        Surface(color = MaterialTheme.colors.surface) {
            // dispatch does nothing here, so taps in the preview have no effect.
            WaitlistOnList(
                isLocationEnabled = isLocationEnabled,
                partySize = 4,
                inStore = inStore,
                modifier = Modifier.padding(vertical = Padding.margin),
                turnOnLocation = {},
                dispatch = {},
            )
        }
    }
}

@Preview
@Composable
private fun PreviewWaitlistOnListLocationNotInStore() {
    // Only inStore is overridden, so this preview shows the check-in button in its disabled state.
    PreviewWaitlistOnList(inStore = false)
}

@Preview
@Composable
private fun PreviewWaitlistOnListLocationDisabled() {
    // Only location is turned off, so this preview shows the no-location instructions and the
    // turn-on link, and no check-in button.
    PreviewWaitlistOnList(isLocationEnabled = false)
}
