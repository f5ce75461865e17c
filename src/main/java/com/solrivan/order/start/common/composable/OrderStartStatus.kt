/*
 * Draws a full-width row holding the selected order type's outline image and then the selected
 * store's location header, both read from OrderStartUiState; each part is left out when its data
 * is null.
 */
package com.solrivan.order.start.common.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.solrivan.order.start.common.state.OrderStartUiState

@Composable
fun OrderStartStatus(
    state: OrderStartUiState,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The image appears only when the order type, its service data and its image resource are
        // all non-null; Inside scaling can shrink it to the 35 dp height but never enlarges it.
        state.selectedOrderType?.serviceData?.outlineImageRes?.let {
            Image(
                painter = painterResource(it),
                contentDescription = state.selectedOrderType.serviceData.title,
                contentScale = ContentScale.Inside,
                alignment = Alignment.TopCenter,
                modifier = Modifier.height(35.dp),
            )
        }
        // With no store or no location, the row holds only the image, and spacedBy adds no
        // trailing gap.
        state.selectedStore?.location?.let {
            OrderLocationHeader(it)
        }
    }
}
