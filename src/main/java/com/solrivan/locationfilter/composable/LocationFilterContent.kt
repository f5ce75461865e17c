/*
 * Lays out the location filter panel as a white, rounded card holding, top to bottom, a header
 * with a back action, a divider, the order-type section, the amenities section and a centred
 * submit button. It keeps no state of its own. The available options and the current selections
 * come in as parameters. Every interaction goes back out through onNavigateUp, onSubmit or the
 * shared dispatch callback.
 */
package com.solrivan.locationfilter.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.color.Secondary
import com.solrivan.locationfilter.state.LocationFilterEvent
import com.solrivan.services.model.location.Amenity
import com.solrivan.services.model.location.StoreService
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.PrimaryButtonSmall
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

@Composable
internal fun LocationFilterContent(
    orderTypes: List<StoreService>,
    amenities: List<Amenity>,
    onNavigateUp: () -> Unit,
    onSubmit: () -> Unit,
    dispatch: (LocationFilterEvent) -> Unit,
    filteredOrderType: Set<StoreService> = setOf(),
    filteredAmenities: Set<Amenity> = setOf(),
) {
    // Modifier order matters here. The first 10dp padding sits outside the background and leaves a
    // margin around the white card, while the later 20dp padding insets the content inside the
    // card.
    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(CornerRadius.large))
            .padding(horizontal = 20.dp)
    ) {
        // The header gets twice the standard margin above and below, so its spacing is double that
        // of the divider beneath it.
        LocationFilterHeader(
            onNavigateUp = onNavigateUp,
            modifier = Modifier
                .padding(vertical = Padding.margin * 2)
        )

        FilterDivider()

        // Both sections receive their selection set and the same dispatch callback, so the caller
        // stays the single owner of what is selected and both sections send their events to the
        // same place.
        LocationFilterOrderType(
            orderTypes = orderTypes,
            filteredOrderType = filteredOrderType,
            dispatch = dispatch,
            modifier = Modifier.padding(top = 24.dp)
        )

        LocationFilterAmenities(
            amenities = amenities,
            filteredAmenities = filteredAmenities,
            dispatch = dispatch,
            modifier = Modifier.padding(top = 24.dp)
        )

        Spacer(modifier = Modifier.height(30.dp))

        // The button has no filter data of its own. Pressing it only calls onSubmit, and the
        // caller decides what submitting means.
        PrimaryButtonSmall(
            text = stringResource(R.string.filter_now),
            modifier = Modifier
                .wrapContentWidth()
                .padding(horizontal = 20.dp)
                .align(Alignment.CenterHorizontally),
            onClick = { onSubmit() }
        )
        Spacer(modifier = Modifier.height(30.dp))
    }
}

@Composable
private fun FilterDivider() {
    // A single Padding.margin above and below, which is half the vertical padding used around the
    // header.
    Divider(
        modifier = Modifier.padding(vertical = Padding.margin),
        color = Secondary.Linen
    )
}

@Suppress("unused")
@Composable
@Preview(showBackground = true)
private fun LocationFilterContentPreview() {
    SolriVanTheme {
        // Empty option lists and the default empty selection sets render only the static frame,
        // and the no-op callbacks make every interaction do nothing.
        LocationFilterContent(
            orderTypes = listOf(),
            amenities = listOf(),
            onNavigateUp = { },
            onSubmit = {},
            dispatch = {  },
        )
    }
}
