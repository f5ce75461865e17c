/*
 * Draws a tappable promo card 270dp tall, layering an optional image and then a text column over a
 * background color parsed from the card's style. Taps go through optionalNavigate with the card's
 * press action and the onNavigate callback. The body text gets emphasis styling, and a yellow
 * underlined call-to-action row ends with a tinted drawable icon.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import com.solrivan.color.Background
import com.solrivan.domain.entities.content.PromoCard2Data
import com.solrivan.drawables.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.util.annotateEmphasis
import com.solrivan.ui.util.fromString
import com.solrivan.ui.util.optionalNavigate

/**
 * Box children draw in order, so the image goes beneath the text column, which fills the whole box
 * and overlays it.
 */
@Composable
fun PromoCard2(card: PromoCard2Data, onNavigate: (String) -> Unit, modifier: Modifier = Modifier) {
    // A blank URL becomes a null model here, so the painter is given no address to load.
    val painter =
        rememberAsyncImagePainter(
            model =if (card.backgroundImage.isBlank()) null else card.backgroundImage,
        )
    val isLoading = painter.state.value is AsyncImagePainter.State.Loading

    // Falls back to the theme background when the style color can't be parsed
    Box(modifier = modifier.fillMaxWidth().height(270.dp).optionalNavigate(onNavigate, card.onPressAction).background(Color.fromString(card.style.backgroundColor) ?: MaterialTheme.colors.background), contentAlignment = Alignment.TopStart) {

    // Only an empty string skips the image. FillWidth scales it to the box width, with its height
    // following the image's aspect ratio, and it is anchored at the top start.
    if (card.backgroundImage.isNotEmpty()) {
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(card.backgroundImage)
                .build(),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
    }
        // Fills the box with a 24dp inset and centers its children vertically, so the text stays
        // centered in the 270dp height whatever the image's size.
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // annotateEmphasis builds annotated text whose emphasized spans use altH3, while the
            // rest takes h3 in onSecondary.
            Text(
                text = card.body.annotateEmphasis(CBTypography.altH3),
                style = MaterialTheme.typography.h3,
                color = MaterialTheme.colors.onSecondary,
            )

            Spacer(modifier = Modifier.height(8.dp))

            Row( verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = card.buttonText.uppercase(),
                    style = MaterialTheme.typography.h5,
                    color = Background.yellow,
                    textDecoration = TextDecoration.Underline,
                )

                // With a weighted child and a bounded width, the Row spans the column's width, and
                // this spacer takes all the space left after the text, pushing the icon to the far
                // end.
                Spacer(Modifier.weight(1f))

                Icon(painter = painterResource(id = R.drawable.ic_vector), contentDescription = null, tint = Background.yellow)
            }

        }
    }
}

/**
 * Renders the card from a default-constructed PromoCard2Data with a no-op navigation callback
 * inside the preview surface.
 */
@Composable
fun PreviewPromoCard2() {
    CbPreviewSurface { PromoCard2(card = PromoCard2Data(), onNavigate = {}) }
}
