/*
 * Renders a promotional card with an image on top, then an uppercase title, the body text and an
 * underlined action label. PromoCard1 draws the padded outer Card and the image area, and hands
 * the same card data and navigation callback to PromoCard1Content for the text column. An
 * aspect-ratio state starts at the fallback ratio. The image box and the AsyncImage both read it,
 * and the image's onState callback writes it. A successful load can therefore recompose the image
 * area at the image's own proportions. A preview shows the card with sample content.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import com.solrivan.domain.entities.content.PromoCard1Data
import com.solrivan.services.model.content.Style
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.fromString
import com.solrivan.ui.util.optionalNavigate

@Composable
fun PromoCard1(
    card: PromoCard1Data,
    onNavigate: (String) -> Unit,
    modifier: Modifier = Modifier,
    fallbackAspect: Float = 4f / 3f
) {
    // fromString can yield null for a colour string it does not resolve, and the theme's surface
    // colour is used in that case, so the card always has a background colour.
    val backgroundColor =
        Color.fromString(card.style.backgroundColor) ?: MaterialTheme.colors.surface

    // Holds the fallback ratio until the image loads. Keyed on the image, so a new card at this
    // position starts again from the fallback ratio.
    val aspectRatio = remember(card.image, fallbackAspect) { mutableStateOf(fallbackAspect) }

    // The 16dp padding sits outside the Card, so the spacing around the card is part of whatever
    // size the caller's modifier gives it.
    Box(
        modifier = modifier
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(CornerRadius.large),
            backgroundColor = backgroundColor,
            elevation = 4.dp
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // The image height comes from the width and the current ratio. At a 300dp width
                // with the default 4/3 fallback, the box is 225dp tall before the image loads.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(aspectRatio.value),
                    contentAlignment = Alignment.Center
                ) {
                    // Size.ORIGINAL asks for the image at its source dimensions rather than at the
                    // laid-out size, so the painter's intrinsic size reflects the real image
                    // proportions used below.
                    AsyncImage(
                        model = ImageRequest
                            .Builder(LocalContext.current)
                            .data(card.image)
                            .size(Size.ORIGINAL)
                            .build(),
                        contentDescription = card.title,
                        modifier = Modifier
                            .fillMaxSize()
                            .aspectRatio(aspectRatio.value),
                        // Adopt the loaded image's own aspect ratio once its size is known
                        onState = { state ->
                            if (state is AsyncImagePainter.State.Success) {
                                val intrinsicSize = state.painter.intrinsicSize
                                // Intrinsic sizes can be zero or unspecified (NaN), and either
                                // comparison then fails, so the fallback ratio stays. A division
                                // would otherwise give an infinite or NaN ratio, which aspectRatio
                                // rejects. For example, a 1200x600 image gives 2.0, and the box
                                // becomes half as tall as it is wide.
                                if (intrinsicSize.width > 0 && intrinsicSize.height > 0) {
                                    aspectRatio.value =
                                        intrinsicSize.width / intrinsicSize.height
                                }
                            }
                        },
                        contentScale = ContentScale.Crop
                    )
                }

                Spacer(Modifier.height(4.dp))
                // The text column sits below the image, inside the same Card, so it shares the
                // card's background colour.
                PromoCard1Content(
                    card,
                    onNavigate
                )
            }
        }
    }
}

@Composable
fun PromoCard1Content(
    card: PromoCard1Data,
    onNavigate: (String) -> Unit
) {
    // The title and body both take the content colour in effect at this point. The action label
    // ignores the card background and always uses a fixed colour.
    val titleColor = LocalContentColor.current
    val bodyColor = LocalContentColor.current
    val fontColor = Functional.dark_Chambray

    Column(
        modifier = Modifier
            .padding(16.dp)
    ) {
        Text(
            text = card.title.uppercase(),
            color = titleColor,
            style = MaterialTheme.typography.h1
        )
        Text(
            text = card.body,
            color = bodyColor,
            style = MaterialTheme.typography.body1
        )
        // The action label is the only element given navigation. Whether it responds to presses
        // depends on what optionalNavigate does with onPressAction.
        Text(
            text = card.buttonText.uppercase(),
            modifier = Modifier
                .padding(top = 8.dp)
                .optionalNavigate(
                    onNavigate,
                    card.onPressAction
                ),
            color = fontColor,
            textDecoration = TextDecoration.Underline,
            style = CBTypography.body1Bold
        )
    }
}

/**
 * The preview wraps the card in the app theme so that MaterialTheme colours and typography
 * resolve. It passes a no-op navigation callback, so pressing the action has no effect here.
 */
@Preview(widthDp = 300, heightDp = 600)
@Composable
fun PreviewPromoCard1Content() {
    SolriVanTheme {
        PromoCard1(
            card = PromoCard1Data(
                image = "wall-items-banner-1",
                title = "Gearing Up for Thanksgiving",
                body = "Thanksgiving and football often go hand in hand. Get your team spirit going with Example Store. And before they scarf down your buttermilk biscuits, let them know what they're truly thankful for on a customized wooden plaque.",
                buttonText = "Create Your Message",
                onPressAction = "sample",
                style = Style(backgroundColor = "blue")
            ),
            onNavigate = {},
        )
    }
}
