/*
 * Draws a rounded info panel with a close header, then a branded reward section or a loading
 * spinner, depending on a LoadingStatus of PegLoyaltyInfoContent. PegsRewardsInfoContent owns the
 * layout and always calls Header first, so the close control shows in every state. On Success, the
 * content's image URL, title, body and button text fill the section, and links in the body go to
 * the navigate callback. Both the close icon and the primary button call the same onNavigateUp
 * callback.
 */
package com.solrivan.checkout.ui.confirm.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage
import coil3.request.ImageRequest

import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.entities.rewards.PegLoyaltyInfoContent
import com.solrivan.drawables.R as drawableR
import com.solrivan.strings.R as stringsR
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.rememberAnnotatedLinks

/**
 * Pegs rewards info container; shows a progress indicator until the content is loaded.
 */
@Composable
fun PegsRewardsInfoContent(
    status: LoadingStatus<PegLoyaltyInfoContent>,
    onNavigateUp: () -> Unit,
    navigate: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Outer panel with a surface-colored rounded background; the 20dp horizontal padding also
    // insets the header and the spinner.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface, RoundedCornerShape(CornerRadius.large))
            .padding(horizontal = 20.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Placed before the status check, so the panel can be closed even while the content is
        // still loading.
        Header(onNavigateUp)
        // The smart cast to Success is what allows the status.value reads below; any other
        // LoadingStatus goes to the else branch.
        if (status is LoadingStatus.Success) {
            Image(
                painter = painterResource(drawableR.drawable.rewards_logo),
                contentDescription = stringResource(stringsR.string.rewards_title),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
            )

            Spacer(Modifier.height(18.dp))
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The Context is read during composition because Coil's ImageRequest.Builder needs
                // it to build the request for the remote image.
                val context = LocalContext.current
                // The padding wraps the height modifier, so the slot is 70dp of image plus 7dp on
                // each side, 84dp tall in total. FillHeight scales the image to that 70dp height
                // and keeps its aspect ratio.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(status.value.image)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(7.dp)
                        .height(70.dp),
                    contentScale = ContentScale.FillHeight
                )
            }

            Text(
                text = status.value.title,
                modifier = Modifier
                    .padding(top = 30.dp),
                style = MaterialTheme.typography.h4,
            )

            // The body is turned into annotated text, and link taps are handled by
            // handleLinkClick, which is given the navigate lambda.
            Text(
                text = rememberAnnotatedLinks(
                    status.value.body,
                    onClick = handleLinkClick(navigate = navigate)
                ),
                modifier = Modifier
                    .padding(top = 5.dp),
                style = MaterialTheme.typography.body1
            )

            Spacer(Modifier.height(30.dp))
            // Dismisses the panel through the same onNavigateUp as the header's close icon;
            // wrapContentWidth plus center alignment keeps the button sized to its label.
            PrimaryButtonLarge(
                text = status.value.buttonText,
                onClick = onNavigateUp,
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(horizontal = 20.dp, vertical = 0.dp)
                    .align(Alignment.CenterHorizontally),
            )
            Spacer(Modifier.height(30.dp))
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The background is applied before the padding, so the white rounded area also
                // covers the 30dp top and 60dp bottom padding around the spinner.
                CircularProgressIndicator(
                    modifier = Modifier
                        .wrapContentSize()
                        .background(Color.White, RoundedCornerShape(CornerRadius.large))
                        .padding(top = 30.dp, bottom = 60.dp)
                )
            }
        }
    }
}

/**
 * Header row: a weighted text slot followed by a circular close button that calls onNavigateUp
 * when tapped.
 */
@Composable
fun Header(onNavigateUp: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 35.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this text all the width the 32dp button leaves free, which pushes the
        // button to the row's end.
        Text(
            text = "",
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            style = MaterialTheme.typography.h4,
            textAlign = TextAlign.Start
        )

        // The circle uses the current content color at 16% alpha, while the icon below is tinted
        // with the full-strength content color, so the icon stands out against its own circle.
        val color = LocalContentColor.current.copy(alpha = 0.16f)

        // clickable comes before padding, so the whole 32dp circle is the touch target. The 10dp
        // padding on each side leaves a 12dp box for the icon (32 - 2 × 10).
        Box(
            modifier = Modifier
                .size(32.dp)
                .background(color, shape = CircleShape)
                .clickable { onNavigateUp() }
                .padding(10.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(drawableR.drawable.ic_xmark),
                contentDescription = stringResource(
                    stringsR.string.close_dialog_content_description
                ),
                colorFilter = ColorFilter.tint(LocalContentColor.current)
            )
        }
    }
}

/**
 * Design-time preview of the Success branch, with sample text wrapped in the project's preview
 * surface.
 */
@Preview
@Composable
private fun PreviewPegsRewardsInfoContent() {
    CbPreviewSurface {
        PegsRewardsInfoContent(
            status = LoadingStatus.Success(
                PegLoyaltyInfoContent(
                    image = "",
                    title = "Pegs Rewards",
                    body = "Earn pegs with every visit.",
                    buttonText = "Got it"
                )
            ),
            onNavigateUp = {},
            navigate = {}
        )
    }
}
