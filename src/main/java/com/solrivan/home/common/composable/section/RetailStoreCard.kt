/*
 * Renders a home-screen shop section as an elevated card, with an image on top whose height
 * follows the loaded picture's proportions, then the title, the body text and a call-to-action
 * row. RetailStoreCard owns the aspect-ratio state: it starts at fallbackAspect and is replaced
 * once Coil reports a successful load, which recomposes the card and resizes the image area. The
 * text below the image is delegated to RetailStoreContent, which receives the same navigate
 * callback. That text block can also be previewed on its own.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.request.ImageRequest
import coil3.size.Size
import com.solrivan.color.Functional
import com.solrivan.home.common.state.HomeScreenSection
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.optionalNavigate

/**
 * The caller's modifier goes on the outer Box, and 16dp of padding sits outside the card.
 * fallbackAspect must be positive, because Modifier.aspectRatio rejects zero or negative ratios.
 * With the default 4/3, a 300dp-wide card shows a 225dp-high image area until the real image
 * arrives.
 */
@Composable
fun RetailStoreCard(
    shop: HomeScreenSection.Shop,
    modifier: Modifier = Modifier,
    onNavigate: (String) -> Unit = {},
    fallbackAspect: Float = 4f / 3f
) {
    val surfaceColor = MaterialTheme.colors.surface
    // 1. Initialize with the fallback value. This ensures the layout has a starting shape.
    var imageAspect by remember { mutableStateOf(fallbackAspect) }
    Box(
        modifier = modifier.padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(CornerRadius.large),
            backgroundColor = surfaceColor,
            elevation = 4.dp
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // The Box and the image both use imageAspect against the full card width, so
                // height is width divided by the ratio.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(imageAspect),
                    contentAlignment = Alignment.Center,
                ) {
                    val context = LocalContext.current
                    // The request is not tied to the box's measured size, so the painter's
                    // intrinsic size reflects the source image rather than the current layout. The
                    // aspect calculation below relies on that.
                    val imageRequest =
                        ImageRequest
                            .Builder(context)
                            .data(shop.image)
                            // Tells Coil to decode the image at its original natural size,
                            // regardless of the UI size.
                            .size(Size.ORIGINAL)
                            .build()
                    val title = shop.title
                    // onState fires on every state change. Only Success updates the ratio, so
                    // loading, error and empty states leave the fallback or the last ratio in
                    // place.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = title,
                        modifier = Modifier
                            .fillMaxSize()
                            .aspectRatio(imageAspect),
                        onState = { state ->
                            if (state is AsyncImagePainter.State.Success) {
                                // 2. Get the true intrinsic size from the loaded painter
                                val painter = state.painter
                                // 3. Apply the correct aspect ratio
                                val size = painter.intrinsicSize
                                // Painters without a usable size keep the current ratio. That
                                // covers an unspecified NaN size, where both comparisons are
                                // false, and a zero side, which would otherwise give a zero or
                                // infinite ratio.
                                if (size.width > 0 && size.height > 0) {
                                    // For example, a 1200×800 image gives 1.5, so a 300dp-wide
                                    // area becomes 200dp high. The remember has no key, so a
                                    // different shop composed in the same slot starts from the
                                    // previous ratio until its own image loads.
                                    imageAspect = size.width / size.height
                                }
                            }
                        },
                        // ContentScale.Crop ensures the image, now correct for its Box,
                        // fills the space matching its true proportions.
                        contentScale = ContentScale.Crop
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                // The same navigate callback passed to the card reaches the call-to-action row
                // here.
                RetailStoreContent(shop, onNavigate)
            }
        }
    }
}
/**
 * Shows the uppercased title and the body, then a row holding the call-to-action label and a
 * launch icon. The row's modifier is built from navigate and shop.onPressAction.
 */
@Composable
fun RetailStoreContent(shop: HomeScreenSection.Shop, navigate: (String) -> Unit = {}) {
    val iconColor = Functional.dark_Chambray
    // Title and body both use the ambient content color, which inside a Material Card follows the
    // card's background color.
    val titleColor = LocalContentColor.current
    val bodyColor = LocalContentColor.current
    Column(
        modifier = Modifier.padding(16.dp)
    ) {
        Text(
            text = shop.title.uppercase(),
            color = titleColor,
            style = MaterialTheme.typography.h1
        )
        Text(
            text = shop.body,
            color = bodyColor,
            style = MaterialTheme.typography.body1
        )
        Row(
            modifier = Modifier.optionalNavigate(navigate, shop.onPressAction),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label has 8dp of top padding and the icon has 10dp, so both sit slightly lower
            // within the vertically centered row.
            Text(
                text = stringResource(R.string.come_on_in).uppercase(),
                modifier = Modifier.padding(top = 8.dp),
                color = iconColor,
                textDecoration = TextDecoration.Underline,
                style = CBTypography.body1Bold
            )
            Icon(
                modifier = Modifier
                    .padding(start = 10.dp, top = 10.dp)
                    .height(23.dp),
                tint = iconColor,
                contentDescription = stringResource(R.string.new_window_desc),
                painter = painterResource(com.solrivan.drawables.R.drawable.ic_launch_content)
            )
        }
    }
}
/**
 * Wrapping in SolriVanTheme lets the MaterialTheme colors and typography read in
 * RetailStoreContent resolve. Navigation is a no-op here.
 */
@Preview()
@Composable
fun PreviewRetailStoreContent() {
    SolriVanTheme {
        RetailStoreContent(
            Mocks.cb_section_shop_1,
            navigate = {}
        )
    }
}
