/*
 * Draws one promo as a 230 dp wide column, with a square image above a centered title of at most
 * two lines. The whole column is wired to the item's press action through optionalNavigate.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solrivan.services.model.content.PromoCarousel1Item
import com.solrivan.services.model.content.Style
import com.solrivan.ui.util.optionalNavigate

@Composable
fun PromoCarousel1Card(
    item: PromoCarousel1Item,
    titleTextStyle: TextStyle = MaterialTheme.typography.h3,
    style: Style,
    modifier: Modifier = Modifier,
    onNavigate: (String) -> Unit,
) {
    // The ambient content color is read here and passed to Text directly, so the title uses it
    // even when titleTextStyle carries a color of its own.
    val color = LocalContentColor.current
    // The caller's modifier comes first and the fixed width follows it, so spacing such as the
    // section's edge padding applies around the 230 dp content.
    Column(modifier = modifier
        .width(230.dp)
        .optionalNavigate(onNavigate, item.onPressAction)) {
        AsyncSquareImageCard(item.image, null)
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            text = item.title,
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = titleTextStyle,
            color = color,
        )
    }
}
