/*
 * Renders a tappable card for one order type: a 50 dp row with the type's outline image and title,
 * inside a corner card styled by the selected flag. A tap reports the card's OrderType through
 * onSelected, and the caller holds the selection and passes it back in. Two previews show the card
 * unselected and selected.
 */
package com.solrivan.order.start.ordertype.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.order.start.common.composable.getOrderTypePreviewData
import com.solrivan.order.start.common.model.OrderType
import com.solrivan.order.start.common.state.OrderTypeDetails
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.composable.store.OrderSelectedCornerCard

/**
 * The card keeps no selection state, so its look changes only after the caller updates selected in
 * response to onSelected.
 */
@Composable
fun OrderModeCard(
    details: OrderTypeDetails,
    selected: Boolean,
    onSelected: (OrderType) -> Unit,
    modifier: Modifier = Modifier
) {
    val serviceData = details.serviceData

    // The caller's modifier goes on the outer card; the inner row uses its own fixed-height
    // modifier.
    OrderSelectedCornerCard(
        selected = selected,
        modifier = modifier,
        onClick = { onSelected(details.orderType) }
    ) {
        Row(
            modifier = Modifier.height(50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // A null contentDescription leaves the image out of accessibility, so the title text
            // alone names the option.
            Image(
                painter = painterResource(serviceData.outlineImageRes),
                contentDescription = null,
                modifier = Modifier
                    .width(76.dp)
                    .padding(8.dp),
                alignment = Alignment.Center,
                contentScale = ContentScale.Inside
            )
            Text(
                text = serviceData.title,
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.h3
            )
        }
    }
}

@Preview
@Composable
private fun PreviewOrderModeCard(selected: Boolean = false) {
    CbPreviewSurface {
        OrderModeCard(
            getOrderTypePreviewData(),
            selected = selected,
            onSelected = {},
            modifier = Modifier.padding(16.dp)
        )
    }
}

@Preview
@Composable
private fun PreviewOrderModeCardSelected() = PreviewOrderModeCard(true)
