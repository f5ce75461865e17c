/*
 * Shows one store as an order location card. When the store's hours mark it temporarily closed,
 * the card is an UnselectableStoreLocationCard; otherwise it is a StoreLocationCard. Both branches
 * get the same selected flag, click callback, enabled flag (the store's online ordering setting)
 * and body slot. The previews copy a sample store with online ordering overridden to show the
 * selected, unselected and disabled states.
 */
package com.solrivan.order.start.location.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource

import com.solrivan.color.Secondary
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.strings.R
import com.solrivan.ui.composable.location.StoreDisplayDetails
import com.solrivan.ui.composable.location.StoreLocationCard
import com.solrivan.ui.composable.location.UnselectableStoreLocationCard
import com.solrivan.ui.composable.location.previewStoreLocation
import com.solrivan.ui.composable.preview.CbPreviewSurface

/**
 * The selected state is kept outside this card, so the card changes only when the caller passes a
 * new selected value after toggleSelected runs.
 */
@Composable
fun OrderLocationCard(
    store: StoreLocation,
    selected: Boolean,
    toggleSelected: (StoreLocation) -> Unit,
    modifier: Modifier = Modifier
) {
    val onlineOrdering = store.location.onlineOrdering
    val tempClosed = store.location.storeHours.temporarilyClosed
    // Binds this store into a no-argument lambda because both card variants take an onClick with
    // no parameters.
    val toggle = { toggleSelected(store) }
    // The StoreDisplayDetails argument is ignored, and the Row is always emitted; it stays empty
    // when online ordering is available.
    val body: @Composable ColumnScope.(StoreDisplayDetails) -> Unit = {
        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The italic notice appears only when online ordering is off, and maxLines = 1 cuts a
            // long translation to a single line.
            if (!onlineOrdering) {
                Text(
                    text = stringResource(id = R.string.online_ordering_not_available_at_this_time),
                    color = Secondary.DarkGray,
                    textAlign = TextAlign.Left,
                    maxLines = 1,
                    style = MaterialTheme.typography.body1.copy(
                        fontStyle = FontStyle.Italic
                    )
                )
            }
        }
    }
    // The temporarily closed check alone picks the variant, so a closed store with online ordering
    // on still gets enabled = true.
    if (tempClosed) {
        UnselectableStoreLocationCard(
            store = store,
            modifier = modifier,
            selected = selected,
            enabled = onlineOrdering,
            onClick = toggle,
            content = body
        )
    } else {
        StoreLocationCard(
            store = store,
            modifier = modifier,
            selected = selected,
            enabled = onlineOrdering,
            onClick = toggle,
            content = body
        )
    }
}

@Preview
@Composable
private fun PreviewOrderLocationCard(
    enabled: Boolean = true,
    selected: Boolean = true
) {
    CbPreviewSurface {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            val previewStoreLocation = previewStoreLocation()
            // Only onlineOrdering is overridden; store hours come unchanged from
            // previewStoreLocation(), so that sample decides which card branch these previews
            // render.
            val previewStoreLocationState = previewStoreLocation.copy(
                location = previewStoreLocation.location.copy(onlineOrdering = enabled)
            )
            OrderLocationCard(
                store = previewStoreLocationState,
                selected = selected,
                toggleSelected = { },
                modifier = Modifier.padding(16.dp),
            )
        }
    }
}

@Preview
@Composable
private fun PreviewOrderLocationCardUnselected() {
    PreviewOrderLocationCard(selected = false)
}

@Preview
@Composable
private fun PreviewOrderLocationCardDisabled() {
    // With enabled = false the card gets enabled = false and shows the not-available notice.
    PreviewOrderLocationCard(enabled = false, selected = false)
}
