/*
 * Draws one round outlined button for a single party size, and tapping it dispatches a PartyEvent
 * that wraps UpdatePartySize with that size. The button turns brown with white text only when
 * partyCount equals its value. Two previews show the unselected and selected looks.
 */
package com.solrivan.waitlist.partyinfo.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.color.Functional
import com.solrivan.color.Primary
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.Padding
import com.solrivan.waitlist.common.state.WaitlistEvent
import com.solrivan.waitlist.partyinfo.state.PartyInfoEvent

/**
 * Updates the party count and chooses a background color based on selection state.
 *
 * @param value is the number of guests that make up a party.
 * @param partyCount is the active party number, which can be [null].
 * @param dispatch is the method that updates waiting list status.
 *
 */
@Composable
fun WaitlistPartySelectButton(value: Int, partyCount: Int?, dispatch: (PartyInfoEvent) -> Unit) {
    // Because value is a non-null Int, a null partyCount already fails the match, so the button is
    // selected only on an exact match. For example, with value 2, a partyCount of 2 gives brown,
    // while 3 or null gives transparent.
    val backgroundColor =
        if (partyCount == null || partyCount != value) Color.Transparent else Primary.CB_Brown
    // Unselected text keeps the surrounding content color.
    val contentColor = if (partyCount == null || partyCount != value) LocalContentColor.current else Functional.White
    // remember, keyed on dispatch and value, keeps the same click lambda across recompositions
    // until either key changes. The border always uses the surrounding content color, whether or
    // not the button is selected.
    OutlinedButton(
        onClick = remember(dispatch, value) {
            { dispatch(PartyInfoEvent.PartyEvent(WaitlistEvent.UpdatePartySize(value))) }
        },
        modifier = Modifier
            .width(50.dp)
            .height(50.dp),
        enabled = true,
        shape = CircleShape,
        border = BorderStroke(2.dp, LocalContentColor.current),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = backgroundColor
        )
    ) {
        // Shows the party size as digits centred in the 50dp circle.
        Text(
            text = value.toString(),
            color = contentColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * With the default null partyCount this preview shows value 2 unselected, and its empty dispatch
 * ignores clicks.
 */
@Preview
@Composable
private fun PreviewWaitlistPartySelectButton(
    partyCount: Int? = null
) {
    SolriVanTheme {
        Surface {
            Box(
                modifier = Modifier.padding(Padding.margin),
                contentAlignment = Alignment.TopStart
            ) {
                WaitlistPartySelectButton(
                    value = 2,
                    partyCount = partyCount,
                    dispatch = {}
                )
            }
        }
    }
}

@Preview
@Composable
private fun PreviewWaitlistPartySelectButtonSelected() {
    // Passing 2 matches the preview's value of 2, so the selected colors show.
    PreviewWaitlistPartySelectButton(partyCount = 2)
}
