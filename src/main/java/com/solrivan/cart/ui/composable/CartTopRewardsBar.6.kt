package com.solrivan.cart.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.color.Functional
import com.solrivan.color.Tertiary
import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonSmall
import com.solrivan.ui.style.Padding

/**
 * Draws the redeem-now section of the rewards bar: a background, the rewards
 * logo, and the redeem button that dispatches the loading-view event.
 */
@Composable
fun CartTopRewardsRedeemNow(
    dispatch: (CartUiEvent) -> Unit
) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // FillBounds stretches the background to the box's size whatever its aspect ratio, so it
        // always covers the height set by the content.
        Box(
            modifier = Modifier.fillMaxWidth()
                .paint(
                    painterResource(id = com.solrivan.drawables.R.drawable.redeem_background_image),
                    contentScale = ContentScale.FillBounds
                ),
            contentAlignment = Alignment.CenterStart
        ) {
            Row(
                modifier = Modifier.padding(Padding.margin),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weights 8f and 16f split the row's width 1:2, so with 300dp free the logo
                // gets 100dp and the button area 200dp. FillWidth scales the logo to that width
                // and lets its height follow.
                Image(
                    painter = painterResource(com.solrivan.drawables.R.drawable.cb_rewards_logo_midvaluebkg),
                    contentDescription = stringResource(R.string.rewards_title),
                    modifier = Modifier.weight(8f),
                    contentScale = ContentScale.FillWidth
                )

                Row(
                    modifier = Modifier.weight(16f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // The 16dp start padding keeps the button clear of the logo.
                    Row(
                        modifier = Modifier
                            .height(IntrinsicSize.Max)
                            .padding(start = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Box(contentAlignment = Alignment.TopStart) {
                            PrimaryButtonSmall(
                                text = stringResource(R.string.cart_rewards_redeem_now_label),
                                onClick = remember(dispatch) {{ dispatch(CartUiEvent.RedeemLoadingView) }},
                                backgroundColor = Tertiary.Jam,
                                contentColor = Functional.White,
                                modifier = Modifier
                                    .height(41.dp)
                                    .fillMaxWidth()
                            )
                        }
                    }
                }
            }
        }
    }
}
