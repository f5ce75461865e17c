/*
 * Renders an uppercase title above a row of six party-size buttons numbered 1 to 6. Each button
 * gets the caller's current partyCount and dispatch callback, so the selection lives with the
 * caller and taps travel back as PartyInfoEvent values.
 */
package com.solrivan.waitlist.partyinfo.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.Padding
import com.solrivan.waitlist.partyinfo.state.PartyInfoEvent

/**
 * A null partyCount stands for no size chosen yet, which is the first preview's default.
 */
@Composable
fun WaitlistPartySelection(
    partyCount: Int?,
    dispatch: (PartyInfoEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier wraps only the outer Column; children start from a fresh Modifier.
    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.waitlist_party_count_title_label).uppercase(),
            modifier = Modifier
                .fillMaxWidth(),
            textAlign = TextAlign.Left,
            style = MaterialTheme.typography.h3
        )
        // SpaceBetween spreads the six buttons across the full width, with the outer two flush to
        // the edges.
        Row(
            modifier = Modifier
                .padding(top = 6.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Each button receives the same partyCount and dispatch, and differs only in its own
            // number.
            WaitlistPartySelectButton(1, partyCount, dispatch)
            WaitlistPartySelectButton(2, partyCount, dispatch)
            WaitlistPartySelectButton(3, partyCount, dispatch)
            WaitlistPartySelectButton(4, partyCount, dispatch)
            WaitlistPartySelectButton(5, partyCount, dispatch)
            WaitlistPartySelectButton(6, partyCount, dispatch)
        }
    }
}

@Preview
@Composable
private fun PreviewWaitlistPartySelection(partyCount: Int? = null) {
    SolriVanTheme {
        Surface {
            Column {
                WaitlistPartySelection(partyCount, {}, Modifier.padding(Padding.margin))
            }
        }
    }
}

@Preview
@Composable
private fun PreviewWaitlistPartySelectionWithCount() {
    // Reuses the parameterised preview, so the count-2 variant shares its theme and padding.
    PreviewWaitlistPartySelection(2)
}
