/*
 * Renders a promotional card: a full-width image whose box height follows the image's own
 * proportions once it loads, followed by an uppercase title, body text and an underlined link
 * text. SweepstakesCard keeps the aspect ratio in remembered state, passes it to both the image
 * box and the image, and updates it from the image loader's success callback, which recomposes
 * them at the new height. The text section is a separate composable that the preview reuses. The
 * link hands the caller's onNavigate callback a webview route built from the card's external URL.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.request.ImageRequest
import coil3.size.Size
import com.solrivan.color.Functional
import com.solrivan.domain.entities.content.SweepstakesCardData
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.optionalNavigate
import com.solrivan.webview.destination.WebviewDestination

/**
 * fallbackAspect is width divided by height, so the default 4/3 makes a 300dp-wide image box 225dp
 * tall until the image loads; it must be above zero, because Modifier.aspectRatio rejects other
 * values.
 */
@Composable
fun SweepstakesCard(
    card: SweepstakesCardData,
    onNavigate: (route: String) -> Unit,
    modifier: Modifier = Modifier,
    fallbackAspect: Float = 4f / 3f
) {
    val bg = MaterialTheme.colors.surface
    // Replaced by the image's own aspect ratio once it has loaded. Keyed on the image, so a new
    // card at this position starts again from the fallback ratio.
    var aspect by remember(card.image, fallbackAspect) { mutableStateOf(fallbackAspect) }

    // The 16dp padding is chained after the caller's modifier, so any size the caller sets
    // includes this padding around the card.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier.padding(16.dp)
    ) {
        Card(
            backgroundColor = bg,
            shape = RoundedCornerShape(CornerRadius.large),
            elevation = 4.dp,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(aspect)
                ) {
                    // Size.ORIGINAL asks Coil to decode at the source's full dimensions rather
                    // than the box size, so the painter's intrinsic size gives the image's own
                    // proportions.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(card.image)
                            .size(Size.ORIGINAL)
                            .build(),
                        contentDescription = card.title,
                        onState = { state ->
                            if (state is AsyncImagePainter.State.Success) {
                                // A painter with no intrinsic size reports unspecified (NaN)
                                // dimensions, which fail both comparisons below, so aspect keeps
                                // its previous value.
                                val ar = state.painter.intrinsicSize
                                if (ar.width > 0 && ar.height > 0) {
                                    // For example, a 1200x600 image gives 2.0, so a 300dp-wide box
                                    // shrinks to 150dp tall; writing this state recomposes both
                                    // aspectRatio modifiers.
                                    aspect = ar.width / ar.height
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(aspect),
                        contentScale = ContentScale.Crop
                    )
                }

                Spacer(Modifier.height(4.dp))

                // The text section receives the same navigation callback that was passed to the
                // card.
                SweepstakesCardContent(card, onNavigate)
            }
        }
    }
}

@Composable
fun SweepstakesCardContent(
    card: SweepstakesCardData,
    onNavigate: (route: String) -> Unit
) {
    // Both colors come from the surrounding composition: inside SweepstakesCard that is the Card's
    // content color, and in the preview it is whatever SolriVanTheme provides.
    val titleColor = LocalContentColor.current
    val bodyColor = LocalContentColor.current
    // The link color is fixed and does not follow the theme's colors.
    val linkColor = Functional.dark_Chambray

    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.padding(16.dp)
    ) {
        // Kotlin's uppercase() uses the root locale, so the result does not depend on the device
        // language.
        Text(
            text = card.title.uppercase(),
            style = MaterialTheme.typography.h4,
            color = titleColor
        )

        Text(
            text = card.body,
            style = MaterialTheme.typography.body1,
            color = bodyColor
        )

        // A null externalURL becomes an empty string and the title is always empty; the resulting
        // route and onNavigate are both given to optionalNavigate.
        Text(
            text = card.buttonText.uppercase(),
            color = linkColor,
            style = CBTypography.body1Bold,
            textDecoration = TextDecoration.Underline,
            modifier = Modifier
                .padding(top = 8.dp)
                .optionalNavigate(
                    navigate = onNavigate,
                    target = WebviewDestination.route(url = card.externalURL ?: "", title = "")
                )
        )
    }
}

/**
 * Previews only the text section, so no image is requested, and taps do nothing because onNavigate
 * is empty.
 */
@Preview
@Composable
fun PreviewSweepstakesCardContent() {
    SolriVanTheme {
        SweepstakesCardContent(
            card = SweepstakesCardData(
                title = "Sample Sweepstakes",
                body = "Enter for a chance to win.",
                image = "https://images.example/sweepstakes.png",
                buttonText = "Enter now",
                externalURL = "https://sweepstakes.example"
            ),
            onNavigate = {}
        )
    }
}
