/*
 * Lays out one promo card in a full-width column of three parts: the title, a row with an image
 * and the body, and a button row. Title and body colours come from the card's style strings. When
 * Color.fromString gives null, they fall back to the current content colour. The button hands the
 * card's onPressAction route to onNavigate.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.rewards.common.state.RewardsContentPromoCard2
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButtonSmall
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.fromString

/**
 * Promo card: the title over an image and body row, then a row holding the action button, which
 * shows when the card has showButton; a tap opens its onPressAction, if it has one.
 */
@Composable
fun RewardsPromoCard2(
    data: RewardsContentPromoCard2,
    onNavigate: (route: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = data.title,
            color = Color.fromString(data.style.titleTextColor) ?: LocalContentColor.current,
            style = MaterialTheme.typography.h4,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = Padding.margin),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The image is fixed at 130 dp wide and scaled to fit; with no content description it
            // is treated as decorative.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(data.imageUrl).build(),
                contentDescription = null,
                modifier = Modifier.width(130.dp),
                contentScale = ContentScale.Fit,
            )
            // As the only weighted child in this row, the body fills all the width left after the
            // image, less 16 dp of padding on each side.
            Text(
                text = data.body,
                modifier = Modifier
                    .weight(2f)
                    .padding(horizontal = 16.dp),
                color = Color.fromString(data.style.bodyTextColor) ?: LocalContentColor.current,
                style = CBTypography.body3,
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Padding.margin),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The spacer has weight 1 and the button weight 2. A shown button therefore starts a
            // third of the way along and fills the other two thirds. With no button, the spacer
            // fills the row and only the bottom padding remains.
            Spacer(modifier = Modifier.weight(1f))
            // Held in a local so the remembered click lambda captures it and is rebuilt when it
            // changes.
            val onPressAction = data.onPressAction
            if (data.showButton) {
                // A null onPressAction makes the tap do nothing.
                PrimaryButtonSmall(
                    text = data.buttonText,
                    modifier = Modifier.weight(2f),
                    onClick = remember(onNavigate, onPressAction) { { onPressAction?.let(onNavigate) } },
                )
            }
        }
    }
}
