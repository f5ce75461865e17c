/*
 * Renders PromoCard3Data as a Material card. Colours come from the data's style strings, with
 * theme colours as fallbacks. An optional background image fills the card, and the title is drawn
 * centred over it.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.solrivan.domain.entities.content.PromoCard3Data
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.fromString

/**
 * A promo banner: the title centred over the background image, on the style's background colour
 * (the theme surface when the style gives none).
 */
@Composable
fun PromoCard3(
    data: PromoCard3Data,
    modifier: Modifier = Modifier,
) {
    // When Color.fromString yields null, the card uses the theme surface colour.
    val backgroundColor = Color.fromString(data.style.backgroundColor) ?: MaterialTheme.colors.surface
    // A null parse result makes the title onSurface instead.
    val titleColor = Color.fromString(data.style.titleTextColor) ?: MaterialTheme.colors.onSurface
    // The 16dp horizontal padding comes before fillMaxWidth, so it lies outside the card surface,
    // and the card fills the width left between the margins.
    Card(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(CornerRadius.large),
        backgroundColor = backgroundColor,
        elevation = 4.dp,
    ) {
        // The box is at least 120dp tall and grows with a longer title.
        Box(
            modifier = Modifier.heightIn(min = 120.dp),
            contentAlignment = Alignment.Center,
        ) {
            // An empty image string skips AsyncImage, leaving only the background colour.
            if (data.backgroundImage.isNotEmpty()) {
                // matchParentSize sizes the image to the box without changing the box's height.
                // Crop fills that area and cuts the edges when the aspect ratios differ.
                AsyncImage(
                    model = data.backgroundImage,
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Crop,
                )
            }
            // Drawn after the image, so it sits on top of it.
            Text(
                text = data.title,
                modifier = Modifier.padding(16.dp),
                color = titleColor,
                style = MaterialTheme.typography.h2,
                textAlign = TextAlign.Center,
            )
        }
    }
}
