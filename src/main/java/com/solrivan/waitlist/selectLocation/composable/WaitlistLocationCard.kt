/*
 * Renders one store as a waitlist selection card and decides whether its select button is active.
 * The first overload works out an enabled flag from today's open status and the location's
 * waitlist flag, then passes it to the second overload. The second overload shows a selectable
 * card with a message-or-spacer row and a button, or an unselectable card for temporarily closed
 * stores. Two previews render the enabled and disabled states.
 */
package com.solrivan.waitlist.selectLocation.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.datetime.StoreOpenStatus
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonSmall
import com.solrivan.ui.composable.location.StoreLocationCard
import com.solrivan.ui.composable.location.UnselectableStoreLocationCard
import com.solrivan.ui.composable.location.previewStoreLocation
import com.solrivan.ui.composable.preview.CbPreviewSurface

/**
 * A card that displays store information for a waitlist location
 *
 * @param store The store information to display
 * @param onWaitlistSelected Callback when the waitlist is selected
 * @param modifier Compose layout modifier
 */
@Composable
fun WaitlistLocationCard(
    store: StoreLocation,
    onWaitlistSelected: (StoreLocation) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both conditions must hold, so an OPEN store without a waitlist is disabled, and so is a
    // store with a waitlist that is not OPEN today.
    val enabled = store.todaysHours.openStatus == StoreOpenStatus.OPEN && store.location.hasWaitList
    WaitlistLocationCard(
        store = store,
        enabled = enabled,
        onWaitlistSelected = onWaitlistSelected,
        modifier = modifier,
    )
}

/**
 * Takes enabled directly so callers and previews can force the button state. The message text
 * still follows today's open status, so a disabled store that is OPEN shows the not-available
 * text.
 */
@Composable
fun WaitlistLocationCard(
    store: StoreLocation,
    enabled: Boolean,
    onWaitlistSelected: (StoreLocation) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Checked before enabled: a temporarily closed store always gets the unselectable card,
    // whatever enabled says.
    val temporarilyClosed = store.location.storeHours.temporarilyClosed

    // Shown when the waitlist can't be joined: open stores lack a waitlist, closed ones are out of hours
    val unavailableMessage = if (store.todaysHours.openStatus == StoreOpenStatus.OPEN) {
        stringResource(R.string.waitlist_not_available)
    } else {
        stringResource(R.string.outside_of_store_hours)
    }

    if (!temporarilyClosed) {
        StoreLocationCard(
            store = store,
            modifier = modifier
        ) { details ->
            Row(
                (Modifier.padding(top = 8.dp)),
                Arrangement.Start,
                Alignment.CenterVertically,
            ) {
                // width(0.dp) with weight(1f) gives the message only the space left beside the
                // button, so long text wraps instead of crowding the button.
                if (!enabled) {
                    Text(
                        unavailableMessage,
                        Modifier
                            .width(0.dp)
                            .weight(1f)
                            .padding(end = 10.dp),
                        style = MaterialTheme.typography.body2,
                    )
                } else {
                    // Fills the same space the message would use, keeping the button at the end of
                    // the row.
                    Spacer(Modifier.weight(1f))
                }
                // The button stays visible but inactive when enabled is false. Its content
                // description uses details.name from the card's content lambda, and a click hands
                // back the same store.
                PrimaryButtonSmall(
                    stringResource(R.string.select_store),
                    contentDescription = stringResource(R.string.select_store_description, details.name),
                    onClick = { onWaitlistSelected(store) },
                    enabled = enabled,
                )
            }
        }
    } else {
        // The empty content lambda means this card has no message or button.
        UnselectableStoreLocationCard(
            store = store,
            modifier = modifier,
        ) { }
    }
}

@Composable
private fun PreviewWaitlistLocation(
    enabled: Boolean = true,
) {
    CbPreviewSurface {
        Box(
            Modifier.fillMaxWidth(),
            Alignment.Center,
        ) {
            WaitlistLocationCard(
                previewStoreLocation(),
                enabled = enabled,
                modifier = Modifier.padding(20.dp),
                onWaitlistSelected = { },
            )
        }
    }
}

@Composable
private fun PreviewWaitlistLocationDisabled() {
    // Renders the disabled row so the unavailable message and the inactive button can be checked.
    PreviewWaitlistLocation(enabled = false)
}
