/*
 * Draws one store row in a Compose list: a weighted text column with the store's name, address
 * line, status notices and action buttons, followed by a trailing arrow image. Tapping the row
 * selects the store, while the buttons inside it call their own waitlist and order callbacks. The
 * notices and buttons that appear depend only on flags in StoreItemDisplayData. A private preview
 * helper builds sample data, wraps the row in the app theme, and is shown in light and dark
 * variants.
 */
package com.solrivan.locations.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.solrivan.color.Background
import com.solrivan.color.Secondary
import com.solrivan.locations.model.StoreItemDisplayData
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButton
import com.solrivan.ui.composable.SecondaryButton
import com.solrivan.ui.style.Padding

@Composable
fun StoreItemContent(store: StoreItemDisplayData, onSelectStore: () -> Unit, onOpenWaitlist: (() -> Unit)?, onOpenOrder: () -> Unit, onStartOrder: () -> Unit) {
    // When distance is non-null it is put in front of the address, so "69.00mi" and "999
    // Mulholland Drive, Beverly Hills CA" become "69.00mi - 999 Mulholland Drive, Beverly Hills
    // CA". When distance is null, only the address is shown.
    val modifiedAddress = buildString {
        store.distance?.let {
            append(store.distance)
            append(" - ")
        }
        append(store.address)
    }

    // Padding comes before clickable, so the 20dp vertical padding sits outside the touch area.
    // mergeDescendants lets accessibility services read the row as one element. The click label
    // describes the select action to assistive tools.
    Row(modifier = Modifier
        .padding(vertical = 20.dp)
        .semantics(mergeDescendants = true) {}
        .clickable(onClickLabel = stringResource(id = R.string.action_desc_show_details), onClick = onSelectStore),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A zero base width plus weight 1 gives the column all width the arrow leaves free, so
        // long names wrap instead of pushing the arrow out of the row.
        Column(modifier = Modifier.width(0.dp).weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // drawBehind comes before padding, so the rounded yellow pill covers the 12dp by 6dp
            // inset around the label.
            if(store.deliveryOnly) {
                Row(modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                    Text (text = stringResource(id = R.string.delivery_only),
                        modifier = Modifier
                            .drawBehind { drawRoundRect(color = Background.DarkYellow,cornerRadius = CornerRadius(10f)) }
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        style = CBTypography.body2Bold)
                }
            }
            Text(
                text = store.name,
                style = MaterialTheme.typography.h4
            )
            Text(
                modifier = Modifier.padding(top = 4.dp),
                text = modifiedAddress,
                style = MaterialTheme.typography.body2
            )

            // This notice is the inverse of the order button's condition, so a row shows either
            // the notice or the order button, never both. maxLines limits the notice to one line.
            if(!store.onLineOrderingEnabled) {
                Row(modifier = Modifier.padding(top = 4.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                    Text(
                        text = stringResource(id = R.string.online_ordering_not_available_at_this_time),
                        style = MaterialTheme.typography.body1.copy(fontStyle = FontStyle.Italic),
                        color = Secondary.DarkGray,
                        textAlign = TextAlign.Left,
                        maxLines = 1
                    )
                }

            }

            Box (modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // A temporarily closed store shows only this text, and no waitlist or order
                // controls appear.
                if(store.isTemporarilyClosed) {
                    Text(
                        modifier = Modifier.padding(top = 4.dp),
                        text = stringResource(id = R.string.temporarily_closed),
                        style = MaterialTheme.typography.body2
                    )
                } else {
                    // Both halves have equal weight, so each keeps half the width minus the margin
                    // even when one is empty. This holds the order button in the right half
                    // whether or not a waitlist control exists.
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(Padding.margin)) {
                        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                            // An open waitlist shows a button only when it is enabled and a
                            // callback was passed; otherwise this half stays blank. A closed
                            // waitlist shows the optional status message in orange.
                            if(store.openForWaitlist) {
                                if(store.waitlistEnabled && onOpenWaitlist != null) {
                                    // Both labels call the same onOpenWaitlist; only the text
                                    // changes, based on hasExistingWaitlist.
                                    val waitlistTitle = if(store.hasExistingWaitlist) {
                                        stringResource(id = R.string.waitlist_edit_wait_list)
                                    } else {
                                        stringResource(id = R.string.join_wait_list)
                                    }
                                    SecondaryButton(text = waitlistTitle, onClick = onOpenWaitlist, modifier = Modifier.fillMaxWidth())
                                }
                            } else {
                                store.waitlistStatusMsg?.let { waitlistStatusMsg ->
                                    Text(
                                        text = waitlistStatusMsg,
                                        color = Secondary.Orange,
                                        style = MaterialTheme.typography.body1
                                    )
                                }
                            }
                        }
                        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                            if(store.onLineOrderingEnabled) {
                                // canResume picks both the label and, below, which callback runs,
                                // so the two always agree.
                                val orderString = stringResource(id = if (store.canResume) R.string.resume_ordering else R.string.order)
                                // The keys rebuild the lambda when the store or either callback
                                // changes. Without them, the lambda could keep reading an old
                                // canResume or calling a replaced callback.
                                val onClick = remember(store, onOpenOrder, onStartOrder) {
                                    {
                                        if (store.canResume) {
                                            onOpenOrder()
                                        } else {
                                            onStartOrder()
                                        }
                                    }
                                }
                                // The content description uses the string as written, while the
                                // visible text is upper-cased.
                                PrimaryButton(contentDescription = orderString, onClick = onClick, modifier = Modifier.fillMaxWidth()) {
                                    Text(
                                        text = orderString.uppercase(),
                                        textAlign = TextAlign.Center,
                                        style = MaterialTheme.typography.h6
                                    )
                                }
                            }
                        }

                    }
                }
            }
        }

        // The arrow is decorative, so it has a null description; it is centred vertically against
        // the column's height.
        Image(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 4.dp),
            painter = painterResource(id = com.solrivan.drawables.R.drawable.ic_next_arrow),
            contentDescription = null
        )
    }
}


/**
 * Defaults give a store with a distance that is neither resumable nor delivery-only. Callers
 * override only the flag they want to show.
 */
@Composable
private fun StoreItemContentPreview(distance: String? = "69.00mi", canResume: Boolean = false, deliveryOnly: Boolean = false) {
    val store = StoreItemDisplayData("Beverly Hills", distance, "999 Mulholland Drive, Beverly Hills CA", null, canResume, deliveryOnly, true, true, false, true)
    SolriVanTheme {
        Surface(color = MaterialTheme.colors.background) {
            Box(modifier = Modifier
                .padding(Padding.margin)
                .background(color = MaterialTheme.colors.surface)) {
                // Every callback is an empty non-null lambda, so a waitlist button can appear when
                // the data's flags allow it.
                StoreItemContent(store, {}, {}, {},{})
            }
        }
    }
}

@Composable
@PreviewLightDark
private fun StoreItemContentPreviewCanResume() {
    // canResume is true, so this preview shows the resume-ordering label on the order button.
    StoreItemContentPreview(canResume = true)
}
