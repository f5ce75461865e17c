/*
 * Shows a headed list of amenities, each row holding a label and a switch that reflects whether
 * the amenity is in the given selection set. The component keeps no state of its own. Each tap is
 * sent to the caller as an `AmenityFilterUpdate` event, and the caller must pass an updated
 * `filteredAmenities` for the switch to change.
 */
package com.solrivan.locationfilter.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.color.Primary
import com.solrivan.color.Secondary
import com.solrivan.locationfilter.titleRes
import com.solrivan.locationfilter.state.LocationFilterEvent
import com.solrivan.services.model.location.Amenity
import com.solrivan.strings.R
import com.solrivan.ui.composable.preview.CardPreviewWrapper

@Composable
fun LocationFilterAmenities(
  amenities: List<Amenity>,
  filteredAmenities: Set<Amenity>,
  dispatch: (LocationFilterEvent) -> Unit,
  modifier: Modifier = Modifier,
) {

  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    Text(
      text = stringResource(R.string.store_amenities),
      modifier = Modifier.fillMaxWidth(),
      textAlign = TextAlign.Start,
      style = MaterialTheme.typography.h3,
    )

    Spacer(modifier = Modifier.height(13.dp))

    // Rows follow the order of `amenities`. An empty list leaves only the heading, and a repeated
    // amenity draws repeated rows that all act on the same entry.
    amenities.forEach { amenity ->
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .clickable { dispatch(LocationFilterEvent.AmenityFilterUpdate(amenity)) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
      ) {
        Text(
          text = stringResource(amenity.titleRes),
          modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
          textAlign = TextAlign.Start,
          style = MaterialTheme.typography.body1,
        )
        // The switch is on only while `filteredAmenities` contains this amenity.
        Switch(checked = filteredAmenities.contains(amenity),
          onCheckedChange = { dispatch(LocationFilterEvent.AmenityFilterUpdate(amenity)) },
          colors = SwitchDefaults.colors(
            checkedThumbColor = Primary.CB_Brown,
            uncheckedThumbColor = MaterialTheme.colors.surface,
            uncheckedTrackColor = Secondary.Linen,
            uncheckedTrackAlpha = 1f,
          ))
      }
    }
  }
}

@Preview(showBackground = true, backgroundColor = 0, widthDp = 343)
@Composable
private fun LocationFilterAmenitiesPreview() = CardPreviewWrapper {
  LocationFilterAmenities(
    amenities = Amenity.values().toList(),
    filteredAmenities = setOf(),
    dispatch = {}
  )
}
