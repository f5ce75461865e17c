package com.solrivan.cart.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solrivan.strings.R
import com.solrivan.ui.style.Padding

// Rewards bar for a logged-in user who has no rewards yet.
@Composable
fun CartTopRewardsUserIsLoggedInNoRewardsYet() {
    // FillBounds stretches the background to the bar's size without keeping its aspect ratio.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .paint(
                painterResource(com.solrivan.drawables.R.drawable.redeem_background_image),
                contentScale = ContentScale.FillBounds
            ),
        contentAlignment = Alignment.CenterStart,
    ) {
        Row(
            modifier = Modifier.padding(Padding.margin),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weights 8 and 17 split the row's width 8:17, so the logo gets 8/25 (32%) and the
            // label area 17/25 (68%). FillWidth scales the logo to its share, so its height
            // follows the row width.
            Image(
                painter = painterResource(com.solrivan.drawables.R.drawable.cb_rewards_logo_midvaluebkg),
                contentDescription = stringResource(R.string.rewards_title),
                modifier = Modifier.weight(8f),
                contentScale = ContentScale.FillWidth,
            )
            Row(modifier = Modifier.weight(17f), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                // IntrinsicSize.Max sets this row's height to its child's largest intrinsic
                // height.
                Row(modifier = Modifier.height(IntrinsicSize.Max), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Box(modifier = Modifier.padding(horizontal = 10.dp), contentAlignment = Alignment.TopStart) {
                        // Two lines at most, so longer text cannot make the bar taller; the rest
                        // is clipped.
                        Text(
                            text = stringResource(R.string.cart_rewards_none_label),
                            color = LocalContentColor.current,
                            maxLines = 2,
                            style = MaterialTheme.typography.body2,
                        )
                    }
                }
            }
        }
    }
}
