/*
 * Renders a store location card as a padded column of text: the store's name in bold, its distance
 * and address, and a temporarily-closed notice, followed by any extra content the caller supplies.
 * Display text comes from rememberStoreDisplayDetails, and the same details are passed to the
 * caller's content slot. A preview composable shows the card with sample store data, centered on a
 * preview surface.
 */
package com.solrivan.ui.composable.location

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.services.model.location.StoreService
import com.solrivan.strings.R
import com.solrivan.ui.composable.preview.CbPreviewSurface

@Composable
fun UnselectableStoreLocationCard(
    store: StoreLocation,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    enabled: Boolean = false,
    elevation: Dp = 0.dp,
    onClick: () -> Unit = {},
    content: @Composable ColumnScope.(StoreDisplayDetails) -> Unit = {}
) {
    // Obtained before layout so that one details object feeds both the fixed texts and the content
    // slot.
    val details = rememberStoreDisplayDetails(store)
    Box(modifier = modifier) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = details.name,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.h1
            )

            Text(
                text = details.distanceAndAddress,
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.body2
            )

            // The closed notice is shown for every store, with no condition around it.
            Text(
                text = stringResource(R.string.temporarily_closed),
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.body2
            )

            // Caller content goes last inside the padded column, so it shares the 16dp inset and
            // sits below the notice.
            content(details)
        }
    }
}

@Composable
fun PreviewUnselectableStoreLocationCard(
    selected: Boolean = true,
    enabled: Boolean = true,
    service: StoreService = StoreService.Delivery
) = CbPreviewSurface {
    // Centers the card within the full preview width, and the card's own 20dp padding adds space
    // around it.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        UnselectableStoreLocationCard(
            store = previewStoreLocation(),
            modifier = Modifier.padding(20.dp),
            selected = selected,
            enabled = enabled
        )
    }
}
