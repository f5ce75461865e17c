/*
 * Renders the order-type section of the location filter: a header, then one toggle row for each
 * store service passed in. A toggle shows as checked when its service is in the filtered set.
 * Tapping a toggle only dispatches OrderTypeFilterUpdate and does not change the set here, so the
 * caller has to pass back an updated set before the toggle flips.
 */
package com.solrivan.locationfilter.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.locationfilter.state.LocationFilterEvent
import com.solrivan.services.model.location.StoreService
import com.solrivan.strings.R
import com.solrivan.ui.composable.preview.CardPreviewWrapper

@Composable
internal fun LocationFilterOrderType(
  orderTypes: List<StoreService>,
  filteredOrderType: Set<StoreService>,
  dispatch: (LocationFilterEvent) -> Unit,
  modifier: Modifier = Modifier
) {
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // Header text
    Text(
      text = stringResource(R.string.order_type),
      modifier = Modifier
        .fillMaxWidth(),
      style = MaterialTheme.typography.h3,
      textAlign = TextAlign.Start
    )

    // Any service other than the three matched cases is labelled "Pickup"; the labels are literal
    // text, not string resources.
    orderTypes.forEach { orderType ->
      val serviceLabel = when (orderType) {
        StoreService.Delivery -> "Delivery"
        StoreService.DineIn -> "Dine-in Only"
        StoreService.Catering -> "Catering"
        else -> "Pickup"
      }
      OrderTypeToggle(
        serviceLabel,
        isChecked = filteredOrderType.contains(orderType),
        toggleIsChecked = {
          dispatch(LocationFilterEvent.OrderTypeFilterUpdate(orderType))
        },
        modifier = Modifier.padding(top = 10.dp)
      )
      // This 10dp spacer adds to the toggle's own 10dp top padding, so consecutive toggles end up
      // 20dp apart.
      Spacer(Modifier.height(10.dp))
    }
  }
}

@Preview(showBackground = false)
@Composable
private fun LocationFilterOrderTypePreview() {
  // Previews every service with an empty selection, so all toggles appear unchecked and the no-op
  // dispatch leaves them unchanged.
  CardPreviewWrapper {
    LocationFilterOrderType(
      orderTypes = StoreService.entries,
      filteredOrderType = setOf(),
      dispatch = {}
    )
  }
}
