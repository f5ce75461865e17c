/*
 * Renders one autocomplete place prediction as a full-width, rounded, tappable row that shows its
 * name, plus a preview that draws the row with sample data.
 */
package com.solrivan.waitlist.selectLocation.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.domain.observer.ObservePlacesAutocomplete.PlacesResult
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius

/**
 * Tapping hands only result.placeId to onSelect; the displayed name is not passed back, so callers
 * work from the id alone.
 */
@Composable
internal fun PlaceResultItem(
    result: PlacesResult.Prediction,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding is applied after background and clickable, so the rounded surface and the tap target
    // both cover the padded area, not just the text.
    Text(
        text = result.name,
        modifier = modifier
            .fillMaxWidth()
            .background(color = MaterialTheme.colors.surface, shape = RoundedCornerShape(CornerRadius.large))
            .clickable { onSelect(result.placeId) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        style = MaterialTheme.typography.body1,
    )
}

/**
 * Uses a sample prediction with id "1" and a no-op onSelect, so tapping in the preview does
 * nothing.
 */
@Composable
internal fun PreviewPlaceResultItem() {
    CbPreviewSurface {
        PlaceResultItem(
            result = PlacesResult.Prediction("1", "100 Sample St"),
            onSelect = {}
        )
    }
}
