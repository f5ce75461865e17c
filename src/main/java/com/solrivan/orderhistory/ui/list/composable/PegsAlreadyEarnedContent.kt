/*
 * Builds a white rounded card telling the user the pegs were already earned, with a close header,
 * a title and body, two centred buttons and a tappable footer. Every exit goes through the two
 * callbacks the caller passes in: onNavigateUp for the close icon and the first button, and
 * navigate for both the rewards route and the guest-relations URL. So one string-taking callback
 * carries both an in-app route and a web address. Header is public and can be used on its own.
 */
package com.solrivan.orderhistory.ui.list.composable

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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.drawables.R as DrawablesR
import com.solrivan.rewards.destination.RewardsDestination
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.rememberAnnotatedLinks

/**
 * Stateless: each tap is passed on to a callback, so the caller decides what closing or navigating
 * means.
 */
@Composable
fun PegsAlreadyEarnedContent(
    contactGuestRelationsUrl: String,
    onNavigateUp: () -> Unit,
    navigate: (String) -> Unit,
) {
    // Padding is applied both before and after the background. The outer 10dp insets the white
    // card from the screen edges, and the inner 20dp keeps content off the card's rounded border.
    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .fillMaxWidth()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(CornerRadius.large)
            )
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Header(onNavigateUp)
        Text(
            text = stringResource(R.string.pegs_already_earned),
            style = MaterialTheme.typography.h4
        )
        Text(
            text = stringResource(R.string.pegs_already_earned_body),
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.body1
        )

        Spacer(Modifier.height(30.dp))
        // wrapContentWidth plus CenterHorizontally overrides the column's Start alignment, so each
        // button sizes to its label and is centred.
        PrimaryButtonLarge(
            text = stringResource(R.string.got_it),
            modifier = Modifier
                .wrapContentWidth()
                .align(alignment = Alignment.CenterHorizontally),
            onClick = onNavigateUp
        )
        Spacer(Modifier.height(12.dp))
        PrimaryButtonLarge(
            text = stringResource(R.string.take_me_to_rewards),
            modifier = Modifier
                .wrapContentWidth()
                .align(alignment = Alignment.CenterHorizontally),
            onClick = { navigate(RewardsDestination.route()) }
        )

        // The annotated-link handler does nothing, and the outer onClick ignores the tapped
        // offset, so a tap anywhere on the footer passes contactGuestRelationsUrl to navigate.
        ClickableText(modifier = Modifier.padding(top = 30.dp),
            style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.primary),
            text = rememberAnnotatedLinks(
                text = stringResource(
                    R.string.pegs_already_earned_footer
                ),
                onClick = {}
            ),
            onClick = {
                navigate(contactGuestRelationsUrl)
            })
        Spacer(Modifier.height(30.dp))
    }
}

/**
 * A row with a weighted filler and a close button; its 35dp vertical padding sets the space above
 * the card's title.
 */
@Composable
fun Header(onNavigateUp: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 35.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this text all the width the 32dp box doesn't use, which pushes the box
        // to the row's end.
        Text(
            modifier = Modifier.fillMaxWidth().weight(1f),
            text = "",
            color = MaterialTheme.colors.primary,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.h4
        )

        // Modifier order matters here. The circle background fills the full 32dp, then 10dp
        // padding on each side leaves 12dp (32 - 2×10), and both the icon and the clickable area
        // get only that inner square.
        Box(
            modifier = Modifier
                .size(32.dp)
                .background(MaterialTheme.colors.primary.copy(alpha = 0.16f), shape = CircleShape)
                .padding(10.dp)
                .clickable(onClick = onNavigateUp),
            contentAlignment = Alignment.TopStart

        ) {
            Image(
                painter = painterResource(id = DrawablesR.drawable.ic_xmark),
                contentDescription = stringResource(R.string.close_dialog_content_description),
                colorFilter = ColorFilter.tint(color = MaterialTheme.colors.primary)
            )
        }
    }

}

/**
 * Renders the card inside the app theme with no-op callbacks, so taps do nothing in the preview.
 */
@Preview
@Composable
private fun PreviewPegsAlreadyEarnedContent() {
    SolriVanTheme {
        PegsAlreadyEarnedContent(
            contactGuestRelationsUrl = "https://contact.example/index.php",
            onNavigateUp = {},
            navigate = {}
        )
    }
}
