/*
 * Renders one store as a Material card showing its display name, a distance and address line, and
 * then either a temporarily-closed notice or a row of action buttons. Button taps change no state
 * here; each one sends a MenuSelectStoreEvent carrying the store's location through the dispatch
 * callback, and the caller decides what happens. The name and address strings are kept with
 * remember, keyed on exactly the fields they read, so they are rebuilt only when those fields
 * change.
 */
package com.solrivan.menu.selectstore.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solrivan.color.Secondary
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.menu.selectstore.state.MenuSelectStoreEvent
import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonSmall
import com.solrivan.ui.style.CornerRadius

@Composable
fun SelectStoreCard(store: StoreLocation, dispatch: (event: MenuSelectStoreEvent) -> Unit, modifier: Modifier = Modifier) {
    // Determine the name to use, alternate name or name?
    val name = remember(store.location.detail.alternateName, store.location.detail.name) {
        // isBlank also treats a whitespace-only alternateName as missing, so an alternateName of "
        // " falls back to the plain name.
        if (store.location.detail.alternateName.isBlank()) store.location.detail.name else store.location.detail.alternateName
    }

    // This is not wrapped in remember because stringResource is composable, and remember's
    // calculation block cannot call composables. When milesFromSource is null this is empty, so
    // the line below then begins with the " - " separator.
    val miles = store.location.milesFromSource?.let { stringResource(R.string.format_miles, it) } ?: ""

    val address = remember(store.location.contact.address1, store.location.contact.city, store.location.contact.state) {
        "${store.location.contact.address1} ${store.location.contact.city}, ${store.location.contact.state}"
    }

    Card(
        modifier = modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(CornerRadius.large),
        backgroundColor = MaterialTheme.colors.surface,
        contentColor = LocalContentColor.current,
        elevation = 4.dp
    ) {
        Column(
            modifier = Modifier.padding(22.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = name,
                style = MaterialTheme.typography.h5,
            )
            // maxLines = 1 keeps the card height steady by truncating a long address instead of
            // wrapping it.
            Text(
                text = "${miles} - $address",
                maxLines = 1,
                style = MaterialTheme.typography.body1,
            )
            // A when on a Boolean with both true and false branches is exhaustive, so no else
            // branch is needed.
            when (store.location.storeHours.temporarilyClosed) {
                true -> {
                    Text(
                        text = stringResource(id = R.string.temporarily_closed),
                        maxLines = 1,
                        style = MaterialTheme.typography.body1
                    )
                }

                false -> {
                    // SpaceBetween puts the first child at the start of the row and the browse
                    // button at the end, whichever child fills the first slot.
                    Row(
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        if (store.location.onlineOrdering) {
                            // Starting an order sends StartOrderEvent, while the browse button
                            // sends SelectStoreEvent, so the caller can tell the two actions apart
                            // for the same location.
                            PrimaryButtonSmall(
                                text = stringResource(R.string.start_order),
                                contentDescription = stringResource(R.string.start_order_description, name),
                                onClick = {
                                    dispatch(MenuSelectStoreEvent.StartOrderEvent(store.location))
                                },
                            )
                        } else {
                            // The fixed 160dp width and two-line limit stop a long message from
                            // pushing the browse button off the row.
                            Text(
                                text = stringResource(R.string.online_ordering_not_available_at_this_time),
                                modifier = Modifier
                                    .width(160.dp),
                                color = Secondary.DarkGray,
                                textAlign = TextAlign.Left,
                                maxLines = 2,
                                style = MaterialTheme.typography.body1.copy(
                                    fontStyle = FontStyle.Italic
                                ),
                            )
                        }
                        // This button appears for every open store, whether or not online ordering
                        // is offered.
                        PrimaryButtonSmall(
                            text = stringResource(id = R.string.browse_menu),
                            modifier = Modifier.padding(end = 22.dp),
                            contentDescription = stringResource(id = R.string.browse_menu_description, name),
                            onClick = {
                                dispatch(MenuSelectStoreEvent.SelectStoreEvent(store.location))
                            },
                        )
                    }
                }

            }
        }
    }
}
