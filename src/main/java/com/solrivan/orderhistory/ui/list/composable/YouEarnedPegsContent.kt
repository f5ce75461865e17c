/*
 * Draws a white rounded card that tells the user how many pegs they earned and offers a button to
 * go on to the order history. The peg count comes in as a ready-made string and is shown twice:
 * once as a "+" badge over a tinted star, and once inside a localized sentence. Two callbacks come
 * from the caller: onNavigateUp is handed to the header, and the button calls navigate with the
 * order history route.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.drawables.R.drawable
import com.solrivan.orderhistory.destination.OrderHistoryDestination
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.style.CornerRadius

/**
 * Card telling the user how many pegs they earned, with a button that navigates to the order history.
 */
@Composable
internal fun YouEarnedPegsContent(earnedPegs: String, onNavigateUp: () -> Unit, navigate: (String) -> Unit) {
    // The padding before the background leaves a 10dp margin outside the white card, and the
    // padding after it insets the content 20dp inside the card.
    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(CornerRadius.large))
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The only use of onNavigateUp is to pass it on to Header.
        Header(onNavigateUp)
        Text(
            text = stringResource(R.string.hooray),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.h1,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
        // The star and the count are both aligned to Center, so the count is drawn on top of the
        // star.
        Box(
            modifier = Modifier.padding(top = 20.dp).align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = drawable.ic_rewards_star),
                contentDescription = "",
                colorFilter = ColorFilter.tint(MaterialTheme.colors.primary),
                contentScale = ContentScale.Fit,
                modifier = Modifier.height(104.dp).width(104.dp).align(Alignment.Center)
            )
            // earnedPegs is shown exactly as given after a "+" prefix, so "234" shows as "+234",
            // with no number formatting. The 4dp top padding pushes the text slightly below the
            // star's centre.
            Text(
                text = "+$earnedPegs",
                modifier = Modifier.align(Alignment.Center).padding(top = 4.dp),
                textAlign = TextAlign.Center,
                style = CBTypography.h1XL,
                color = MaterialTheme.colors.primary,
                maxLines = 1
            )
        }
        // This spacer adds to the next text's 30dp top padding, giving a 38dp gap below the star.
        Spacer(modifier = Modifier.height(8.dp))
        // earnedPegs is passed as the format argument of the your_earned_pegs string.
        Text(
            text = stringResource(R.string.your_earned_pegs, earnedPegs),
            modifier = Modifier.padding(top = 30.dp).align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.h4
        )
        Text(
            text = stringResource(R.string.your_earned_pegs_body),
            modifier = Modifier.padding(top = 5.dp).align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.primary)
        )
        Spacer(modifier = Modifier.height(30.dp))
        PrimaryButtonLarge(
            text = stringResource(R.string.got_it),
            modifier = Modifier
                .wrapContentWidth()
                .padding(horizontal = 20.dp)
                .align(Alignment.CenterHorizontally),
            onClick = remember(navigate) {
                { navigate(OrderHistoryDestination.route()) }
            }
        )
        Spacer(modifier = Modifier.height(30.dp))
    }
}

@Preview("Normal")
@Composable
private fun PreviewYouEarnedPegsContent() {
    SolriVanTheme {
        // The trailing lambda is the navigate argument, and the empty lambda before it is
        // onNavigateUp.
        YouEarnedPegsContent("234", {}) {}
    }
}
