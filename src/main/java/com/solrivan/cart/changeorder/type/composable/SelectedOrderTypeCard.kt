/*
 * Renders one store service as a tappable, full-width card with rounded corners, with the service
 * image beside its title and body text. A tap passes the service's StoreService value to the
 * caller's toggle callback. Whether the card shows as selected comes only from the caller's
 * selected flag, so the card keeps no selection state of its own.
 */
package com.solrivan.cart.changeorder.type.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solrivan.color.Secondary
import com.solrivan.domain.entities.store.StoreServiceData
import com.solrivan.services.model.location.StoreService
import com.solrivan.ui.composable.SelectedCornerCard
import com.solrivan.ui.style.CornerRadius

@Composable
fun SelectedOrderTypeCard(
    service: StoreServiceData,
    selected: Boolean,
    toggleSelected: (StoreService) -> Unit,
    modifier: Modifier = Modifier
) {
    val borderStroke = BorderStroke(1.dp, Secondary.Linen)
    // The click lambda is remembered with both service and toggleSelected as keys, so the same
    // instance is reused across recompositions until either changes, and a tap always reports the
    // current service.
    val onClick = remember(service, toggleSelected) {
        { toggleSelected(service.service) }
    }

    SelectedCornerCard(
        onClick = onClick,
        selected = selected,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CornerRadius.large)
    ) {
        // IntrinsicSize.Max sets the row's height from its children's intrinsic heights, so the
        // image's fillMaxHeight below matches the text column instead of taking whatever height is
        // offered.
        Row(
            modifier = Modifier
                .padding(18.dp)
                .height(IntrinsicSize.Max)
        ) {
            // Weights 2.5 and 8 split the row's inner width about 24% to 76% (2.5 of 10.5). The
            // end padding is taken from the image's share. ContentScale.Inside only shrinks the
            // image to fit and never enlarges it.
            Image(
                painter = painterResource(service.imageRes),
                contentDescription = null,
                modifier = Modifier
                    .weight(2.5f)
                    .fillMaxHeight()
                    .padding(end = 18.dp),
                alignment = Alignment.Center,
                contentScale = ContentScale.Inside
            )
            Column(
                modifier = Modifier
                    .weight(8f)
            ) {
                Text(
                    text = service.title,
                    style = MaterialTheme.typography.h5
                )
                // The small start and top padding sets the body text slightly in from the title
                // and below it.
                Text(
                    text = service.body,
                    modifier = Modifier
                        .padding(start = 2.dp, top = 6.dp),
                    style = MaterialTheme.typography.body1
                )
            }
        }
    }
}
