/*
 * Draws one promo carousel card: a square image above an uppercase title, in a 230 dp wide column
 * that gets the navigate callback and the item's press action. The title colour comes from the
 * section style.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solrivan.home.common.state.HomeScreenSection
import com.solrivan.services.model.content.Style
import com.solrivan.ui.composable.AsyncSquareImageCard
import com.solrivan.ui.util.fromString
import com.solrivan.ui.util.optionalNavigate

@Composable
fun PromoCarousel1Card(
    item: HomeScreenSection.HomePromoCarousel1Item,
    style: Style,
    modifier: Modifier = Modifier,
    onNavigate: (String) -> Unit
)
{
    // When the style's colour string gives no Color, the elvis falls back to the theme's primary
    // colour.
    val titleColor = Color.fromString(style.titleTextColor) ?: MaterialTheme.colors.primary

    // The caller's modifier comes before the fixed 230 dp width, so padding the caller passes sits
    // outside that width.
    Column(
        modifier = modifier
            .width(230.dp)
            .optionalNavigate(onNavigate, item.onPressAction),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AsyncSquareImageCard(
            imageUrl = item.image,
            null
        )

        // The title is centred across the full card width inside 16 dp padding and cut off after
        // two lines.
        Text(
            text = item.title.uppercase(),
            style = MaterialTheme.typography.h5,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            color = titleColor,
            textAlign = TextAlign.Center,
            maxLines = 2
        )
    }
}
