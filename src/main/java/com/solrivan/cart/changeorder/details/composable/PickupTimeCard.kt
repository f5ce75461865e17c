/*
 * Renders a card with a title, a body line and a timezone note on the left, and an arrow icon on
 * the right. Every text defaults to a string resource, so callers pass only the wording they want
 * to change. The row splits its width between the text column and the icon box. Its intrinsic
 * height lets the icon box span the full height of the text, so the arrow centres against the
 * whole block.
 */
package com.solrivan.cart.changeorder.details.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solrivan.color.Primary
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.CornerRadius

@Composable
internal fun PickupTimeCard(
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.order_asap),
    body: String = stringResource(R.string.order_asap_body),
    timezoneLabel: String = stringResource(R.string.based_on_store_timezone)
) {
    // contentColor takes the ambient LocalContentColor rather than a colour derived from the card
    // background, so the texts inherit the surrounding content colour.
    Card(
        modifier = modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(CornerRadius.large),
        contentColor = LocalContentColor.current,
        elevation = 4.dp
    ) {
        // IntrinsicSize.Max fixes the row height to its tallest child, usually the text column.
        // That gives the icon box's fillMaxHeight a bounded height to fill.
        Row(
            modifier = Modifier
                .padding(18.dp)
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Weights 8.5 and 1.5 add to 10. The text gets 85% of the row width left after the
            // 18dp padding, and the icon box gets 15%.
            Column(
                modifier = Modifier
                    .weight(8.5f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.h5
                )
                // Body and timezone lines share the same 2dp start and 6dp top padding, so they
                // stack evenly beneath the title.
                Text(
                    text = body,
                    modifier = Modifier.padding(start = 2.dp, top = 6.dp),
                    style = MaterialTheme.typography.body1
                )

                Text(
                    text = timezoneLabel,
                    modifier = Modifier.padding(start = 2.dp, top = 6.dp),
                    style = CBTypography.body2Italic
                )
            }
            Box(
                modifier = Modifier
                    .weight(1.5f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.TopStart,
                propagateMinConstraints = false
            ) {
                // align(CenterEnd) overrides the box's TopStart alignment, so the arrow sits at
                // the right edge, vertically centred over the row's full height.
                Icon(
                    painter = painterResource(id = com.solrivan.drawables.R.drawable.ic_next_arrow),
                    contentDescription = "",
                    modifier = Modifier.align(Alignment.CenterEnd),
                    tint = Primary.RedOrange
                )
            }
        }
    }
}
