/*
 * Renders a full-width, selectable card for one store location. The store is first turned into
 * display details, which are then shown inside SelectedCornerCard as a bold name over a
 * distance-and-address line. Callers can add their own rows through the content slot, which
 * receives the same details so they need not be worked out again. The private preview functions
 * wrap the card in a preview surface with sample data and vary the selected and enabled flags.
 */
package com.solrivan.ui.composable.location

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.solrivan.color.Secondary
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.services.model.location.StoreService
import com.solrivan.ui.composable.SelectedCornerCard
import com.solrivan.ui.composable.preview.CbPreviewSurface

/**
 * The content slot defaults to an empty lambda, so with no slot the card shows only the name and
 * the distance-and-address line.
 */
@Composable
fun StoreLocationCard(
    store: StoreLocation,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    enabled: Boolean = false,
    elevation: Dp = 0.dp,
    onClick: () -> Unit = {},
    content: @Composable ColumnScope.(StoreDisplayDetails) -> Unit = {
    },
) {
    // These details are the single source for the name, the address text and the value handed to
    // content.
    val storeDisplayDetails = rememberStoreDisplayDetails(store)
    // An unselected card gets a 1 dp linen border, and SelectedCornerCard handles how the selected
    // state looks.
    SelectedCornerCard(
        modifier = modifier.fillMaxWidth(),
        onClick = onClick,
        selected = selected,
        enabled = enabled,
        backgroundColor = MaterialTheme.colors.surface,
        contentColor = MaterialTheme.colors.onSurface,
        elevation = elevation,
        unselectedBorder = BorderStroke(1.dp, Secondary.linen),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                style = MaterialTheme.typography.h1,
                fontWeight = FontWeight.Bold,
                text = storeDisplayDetails.name,
            )
            Text(style = MaterialTheme.typography.body2, text = storeDisplayDetails.distanceAndAddress)
            // content runs with this Column's scope as its receiver, so its children stack below
            // the address line and share the 16 dp padding.
            content.invoke(this, storeDisplayDetails)
        }
    }
}

@Composable
private fun PreviewStoreLocationCard(
    selected: Boolean = true,
    enabled: Boolean = true,
    service: StoreService? = StoreService.Delivery,
) {
    CbPreviewSurface {
        // The 20 dp padding comes before fillMaxWidth inside the card, so it leaves space around
        // the card, which the Box then centres.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            StoreLocationCard(
                modifier = Modifier.padding(20.dp),
                store = previewStoreLocation(),
                selected = selected,
                enabled = enabled,
            )
        }
    }
}

@Composable
private fun PreviewStoreLocationCardNoService() {
    PreviewStoreLocationCard(service = StoreService.Catering)
}

@Composable
private fun PreviewStoreLocationCardUnselected() {
    // Shows the card unselected and still enabled.
    PreviewStoreLocationCard(selected = false)
}

@Composable
private fun PreviewStoreLocationCardDisabled() {
    // Shows the card unselected and disabled.
    PreviewStoreLocationCard(selected = false, enabled = false)
}
