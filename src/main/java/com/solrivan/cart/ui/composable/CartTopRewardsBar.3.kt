package com.solrivan.cart.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.rememberAnnotatedLinks

//<editor-fold desc="Rewards not Logged In">
@Composable
fun CartTopRewardsNotLoggedIn(
    dispatch: (CartUiEvent) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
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
            // Weights 8 and 16 split the row 1:2. On 300dp left after margins, the logo gets 100dp
            // and the text block 200dp, and the text's 8dp start padding comes out of its own
            // share. FillWidth scales the logo's height to its width.
            Image(
                modifier = Modifier.weight(8f),
                painter = painterResource(id = com.solrivan.drawables.R.drawable.cb_rewards_logo_midvaluebkg),
                contentDescription = stringResource(id = com.solrivan.strings.R.string.rewards_title),
                contentScale = ContentScale.FillWidth,
            )
            Row(
                modifier = Modifier
                    .weight(16f)
                    .padding(start = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Max intrinsic height makes this row as tall as its tallest child's natural
                // height instead of taking all the height it is offered.
                Row(
                    modifier = Modifier.height(IntrinsicSize.Max),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // One shared handler backs both links, so tapping either "sign in" or "join
                    // now" dispatches the same SignIn(false) event, and the tapped annotation is
                    // ignored. Keying remember on dispatch rebuilds the lambda only when a
                    // different dispatch is passed in.
                    val onClick = remember(dispatch) { { _: LinkAnnotation -> dispatch(CartUiEvent.SignIn(false)) } }
                    val textSign = rememberAnnotatedLinks(id = com.solrivan.strings.R.string.sign_in, onClick = onClick)
                    val textJoin = rememberAnnotatedLinks(id = com.solrivan.strings.R.string.join_now, onClick = onClick)
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Centered inside a Column whose width is set by its widest child, which
                        // is normally the link row below.
                        Text(
                            modifier = Modifier
                                .padding(bottom = 0.dp)
                                .align(Alignment.CenterHorizontally),
                            text = stringResource(id = com.solrivan.strings.R.string.dont_miss_earning_title),
                            style = CBTypography.body1Bold
                        )
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The link text sets white, bold and underline itself because it sits
                            // directly on the background image.
                            Text(
                                text = textSign,
                                style = MaterialTheme.typography.body1.copy(
                                    color = Color.White,
                                    fontWeight = FontWeight.Bold,
                                    textDecoration = TextDecoration.Underline
                                )
                            )
                            // String.lowercase() uses the invariant locale, not the device locale,
                            // so this word is lowercased the same way in every locale.
                            Text(
                                modifier = Modifier.padding(start = 8.dp, end = 8.dp),
                                text = stringResource(com.solrivan.strings.R.string.or).lowercase(),
                                color = Color.White,
                                style = CBTypography.body1Bold
                            )
                            Text(
                                text = textJoin,
                                style = MaterialTheme.typography.body1.copy(
                                    color = Color.White,
                                    fontWeight = FontWeight.Bold,
                                    textDecoration = TextDecoration.Underline
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
