/*
 * Renders an in-store waitlist card showing a large welcome headline, the party's position
 * formatted into a string resource, and narrow instructions below it. The three texts are stacked
 * and centered in a column over the background color. Content color is supplied through a
 * composition local rather than set on each text.
 */
package com.solrivan.waitlist.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrivan.color.Primary
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.Padding

/**
 * waitlistPosition defaults to 0, and any Int is passed unchanged into the party-number format
 * string.
 */
@Composable
fun WaitlistInStoreCard(
    waitlistPosition: Int = 0,
    backgroundColor: Color = MaterialTheme.colors.secondary,
    contentColor: Color = Primary.Flour,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, then background, then padding, so the padding lies inside
    // the colored area.
    Column(
        modifier = modifier
            .background(backgroundColor)
            .padding(Padding.margin),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The second and third texts set no color, so they take contentColor from here; the
        // headline overrides it with the theme's primary color.
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            // fontSize 52.sp replaces only the size from the h1 style and keeps its other
            // attributes.
            Text(
                text = stringResource(id = R.string.waitlist_in_store_welcome),
                color = MaterialTheme.colors.primary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1,
                fontSize = 52.sp
            )

            Text(
                text = stringResource(R.string.waitlist_in_store_party_number, waitlistPosition),
                textAlign = TextAlign.Center,
                style = CBTypography.altH1,
                modifier = Modifier.padding(bottom = Padding.margin)
            )

            // The fixed 231.dp width makes the instructions wrap within a narrow centered block,
            // whatever the card's width.
            Text(
                text = stringResource(id = R.string.waitlist_in_store_instructions),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1,
                modifier = Modifier.width(231.dp)
            )
        }
    }
}

@Preview
@Composable
private fun PreviewWaitlistInStore() {
    SolriVanTheme {
        // Only the position is set, so the colors and modifier use their defaults.
        WaitlistInStoreCard(
            waitlistPosition = 42
        )
    }
}
