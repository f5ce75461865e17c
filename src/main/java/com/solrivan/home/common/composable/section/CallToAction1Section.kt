/*
 * Renders a full-width call-to-action banner of fixed height. A background image fills the box.
 * Over it sits a centered column with a title image or text title, emphasized body text and a main
 * action label, plus an optional underlined secondary link near the bottom. Taps on both labels go
 * through optionalNavigate, which receives onNavigate and the matching press action from the
 * section. ThickPartialUnderlineText renders the main label by splitting it at " / " and
 * underlining each piece on its own, and the preview shows the banner inside the app theme.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.home.common.state.HomeScreenSection
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.annotateEmphasis
import com.solrivan.ui.util.optionalNavigate
import java.util.Locale

@Composable
fun CallToAction1Section(
    cta: HomeScreenSection.CallToAction1,
    onNavigate: (String) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,

    ) {
    // Title and body both read the ambient LocalContentColor at this point, so they always share
    // one color.
    val backgroundColor = MaterialTheme.colors.background
    val buttonTextColor = MaterialTheme.colors.onSecondary
    val primaryColor = MaterialTheme.colors.primary
    val titleTextColor = LocalContentColor.current
    val bodyTextColor = LocalContentColor.current

    // The fixed 280dp height is the box that the background image fills and within which the Row
    // is centered vertically.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .height(280.dp)
            .background(backgroundColor)
    ) {


        // buttonText2Ref is constrained only when the secondary link is composed; otherwise
        // nothing is placed at it.
        val (buttonText2Ref, rowRef, imageRef) = createRefs()


        val context = LocalContext.current
        val imageRequest = ImageRequest.Builder(context)
            .data(cta.backgroundImage)
            .build()

        // Linking all four edges with fillToConstraints sizes the image to the whole box.
        // FillWidth keeps the aspect ratio, so the scaled height need not equal 280dp.
        AsyncImage(
            model = imageRequest,
            contentDescription = null,
            modifier = Modifier.constrainAs(
                imageRef,
            ) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            },
            contentScale = ContentScale.FillWidth,
        )

        val buttonText2 = cta.buttonText2
        // Null or empty secondary text drops the link entirely.
        if (!buttonText2.isNullOrEmpty()) {
            Text(
                text = cta.buttonText2,
                color = MaterialTheme.colors.onPrimary,
                textDecoration = TextDecoration.Underline,
                modifier = Modifier
                    .optionalNavigate(onNavigate, cta.onPressAction2)
                    .constrainAs(buttonText2Ref) {
                        // Linking both start and end to the parent centers the link horizontally,
                        // 80dp above the bottom edge.
                        bottom.linkTo(parent.bottom, margin = 80.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                style = CBTypography.body3SemiBold,
            )
        }

        // The Row is linked top and bottom but sets no height Dimension, so it keeps its own
        // height and is centered vertically, while its width fills the parent.
        Row(
            modifier = Modifier.constrainAs(rowRef) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end, margin = 0.dp)
                width = Dimension.fillToConstraints
            },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,

            ) {


            // align(CenterVertically) overrides the Row's Top alignment for this child.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .fillMaxHeight(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,

            ) {


                // A title image takes precedence over the text title. If both are null or empty,
                // no heading is shown and the column starts with the body.
                if (!cta.titleImage.isNullOrEmpty()) {

                    Spacer(
                        modifier = Modifier.height(16.dp)
                    )
                    val imageRequest2 = ImageRequest.Builder(LocalContext.current)
                        .data(cta.titleImage)
                        .build()
                    // The fixed 300x65dp box with Fit shows a title image of any aspect ratio
                    // whole, scaled down or up to fit.
                    AsyncImage(
                        model = imageRequest2,
                        contentDescription = null,

                        modifier = Modifier
                            .width(300.dp)
                            .height(65.dp),
                        contentScale = ContentScale.Fit,

                        )

                    Spacer(
                        modifier = Modifier.height(16.dp)
                    )
                } else {
                    val title = cta.title
                    if (!title.isNullOrEmpty()) {
                        // The explicit 40sp fontSize overrides the size from the h1 style, because
                        // direct Text parameters win over the style.
                        Text(
                            text = cta.title,
                            color = titleTextColor,
                            fontSize = 40.sp,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.h1,
                            modifier = Modifier.padding(horizontal = Padding.margin)
                        )
                    }
                }


                // annotateEmphasis is given altH2 with its weight forced to Normal, while the Text
                // itself uses the h2 style.
                val annotatedText = cta.body.annotateEmphasis(
                    CBTypography.altH2.copy(fontWeight = FontWeight.Normal)
                )
                Text(
                    text = annotatedText,
                    color = bodyTextColor,
                    modifier = Modifier
                        .padding(horizontal = Padding.margin),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h2,
                )


                // Locale.ROOT keeps the uppercasing the same on every device locale. "Order Now /
                // View Menu" becomes "ORDER NOW / VIEW MENU", and the label is split into two
                // underlined pieces.
                ThickPartialUnderlineText(
                    text = cta.buttonText.uppercase(Locale.ROOT),
                    textColor = buttonTextColor,
                    modifier = Modifier
                        .optionalNavigate(onNavigate, cta.onPressAction)
                        .padding(Padding.margin),
                )

            }
        }

    }
}

/**
 * Splits text at " / " and lays the pieces out in one Row. Each piece gets its own underline, and
 * the delimiter between pieces is plain text, so the underline is broken at each separator. For
 * example, "A / B" renders as underlined "A", plain " / " and underlined "B". Text without the
 * delimiter becomes one fully underlined piece, and an empty string still yields one empty piece.
 * The text and underline colors default to the theme's onSecondary color.
 */
@Composable
fun ThickPartialUnderlineText(
    text: String,
    textColor: Color = MaterialTheme.colors.onSecondary,
    underlineThickness: Dp = 1.5.dp,
    underlineColor: Color = MaterialTheme.colors.onSecondary,
    modifier: Modifier = Modifier
) {
    // The delimiter
    val delimiter = " / "

    // 1. Split the text into segments at the delimiter
    val words = text.split(delimiter)

    // 2. Display all segments side by side in a single row
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The draw lambda is remembered per piece and rebuilt only when the thickness or color
        // changes.
        words.forEachIndexed { index, word ->

            // Draws the underline along the bottom edge of each segment
            val drawUnderline = remember<DrawScope.() -> Unit>(underlineThickness, underlineColor) {
                {
                    val strokePx = underlineThickness.toPx()
                    val offsetX = strokePx / 2
                    // The stroke is centered on yPos, so an inset of half the stroke keeps it
                    // inside the text bounds. For example, 1.5dp at density 2 gives strokePx 3,
                    // yPos = height - 1.5, and the line covers height - 3 to height.
                    val yPos = size.height - offsetX
                    val startX = 0f
                    val endX = size.width
                    drawLine(
                        color = underlineColor,
                        start = Offset(startX, yPos),
                        end = Offset(endX, yPos),
                        strokeWidth = strokePx
                    )
                }
            }

            Text(
                text = word,
                color = textColor,
                modifier = Modifier.drawBehind(drawUnderline),
                style = MaterialTheme.typography.h2
            )

            // 3. Add the delimiter except after the last segment
            if (index != words.lastIndex) {
                // The delimiter Text has no drawBehind, which leaves the gap in the underline.
                Text(
                    text = delimiter,
                    color = textColor,
                    style = MaterialTheme.typography.h2
                )
            }
        }
    }
}

/**
 * Previews the section with no-op callbacks and a buttonText that contains the delimiter, so the
 * split underline and the secondary link both show.
 */
@Preview
@Composable
fun PreviewCallToAction1Section() {
    SolriVanTheme {
        CallToAction1Section(
            cta = HomeScreenSection.CallToAction1(
                id = "previewCta",
                title = "Sample Title",
                body = "Sample body text",
                buttonText = "Order Now / View Menu",
                buttonText2 = "No thanks",
            ),
            onNavigate = {},
            onDismiss = {},
        )
    }
}
