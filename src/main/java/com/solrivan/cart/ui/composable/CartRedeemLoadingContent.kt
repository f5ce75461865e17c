/*
 * Shows a static loading screen for cart redemption: a white card with rounded corners, inset from
 * the screen edges, holding a 200dp animation image, an uppercased title, a subtitle and a
 * left-aligned list of three checkmark rows, each with its own body string. The function takes no
 * parameters and keeps no state. Every value comes from string and drawable resources or from the
 * shared Padding, CornerRadius and typography styles. A private preview renders it inside
 * SolriVanTheme.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.solrivan.drawables.R
import com.solrivan.strings.R.string as coreStringsR
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.imageResourceModel

/**
 * Fills all the height its parent allows, and nothing inside scrolls, so on very short screens the
 * content can be clipped.
 */
@Composable
fun CartRedeemLoadingContent() {
    // The first padding comes before background, so the white card is inset by Padding.margin from
    // its parent. The last 4dp padding sits inside the card and keeps children off its rounded
    // edge. With fillMaxHeight and Arrangement.Center, the whole stack is centered vertically.
    Column(
        modifier = Modifier
            .padding(horizontal = Padding.margin)
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.White, RoundedCornerShape(CornerRadius.large))
            .padding(horizontal = 4.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it. Crop scales the drawable to cover the 200x200dp box and trims any overflow.
        AsyncImage(
            model = R.drawable.pegs_loading_animation.imageResourceModel(),
            contentDescription = null,
            modifier = Modifier
                .size(width = 200.dp, height = 200.dp)
                .align(alignment = Alignment.CenterHorizontally),
            contentScale = ContentScale.Crop,
        )
        // The resolved string is uppercased at display time, so the resource text can be stored in
        // any case. The 48dp top padding separates the title from the animation.
        Text(
            modifier = Modifier
                .padding(top = 48.dp)
                .align(alignment = Alignment.CenterHorizontally),
            text = stringResource(id = coreStringsR.cart_redeem_loading_title).uppercase(),
            style = MaterialTheme.typography.h1,
            textAlign = TextAlign.Center,
        )
        Text(
            modifier = Modifier
                .padding(top = 6.dp)
                .align(alignment = Alignment.CenterHorizontally),
            text = stringResource(id = coreStringsR.cart_redeem_loading_subtitle),
            style = CBTypography.body2Medium,
            textAlign = TextAlign.Center,
        )
        // wrapContentWidth sizes this column to its widest row. The parent centers its children,
        // so the checklist block sits centered as a unit while Alignment.Start keeps the rows
        // left-aligned with each other.
        Column(
            modifier = Modifier
                .padding(top = 32.dp)
                .wrapContentWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Alignment.Top keeps the 24dp icon level with the first line of text when a long body
            // string wraps.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                AsyncImage(
                    model = R.drawable.checkmark_single_play.imageResourceModel(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(width = 24.dp, height = 24.dp),
                    contentScale = ContentScale.Crop,
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The horizontal gap between the icon and the text comes from this 16dp start
                // padding.
                Text(
                    modifier = Modifier
                        .padding(start = 16.dp),
                    text = stringResource(id = coreStringsR.cart_redeem_loading_body_1),
                    style = CBTypography.body1Medium,
                )
            }
            // Only the second and third rows get a 15dp top padding. The first row is already
            // spaced from the subtitle by the column's 32dp top padding.
            Row(
                modifier = Modifier
                    .padding(top = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                AsyncImage(
                    model = R.drawable.checkmark_single_play.imageResourceModel(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(width = 24.dp, height = 24.dp),
                    contentScale = ContentScale.Crop,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    modifier = Modifier
                        .padding(start = 16.dp),
                    text = stringResource(id = coreStringsR.cart_redeem_loading_body_2),
                    style = CBTypography.body1Medium,
                )
            }
            Row(
                modifier = Modifier
                    .padding(top = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                AsyncImage(
                    model = R.drawable.checkmark_single_play.imageResourceModel(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(width = 24.dp, height = 24.dp),
                    contentScale = ContentScale.Crop,
                )
                Text(
                    modifier = Modifier
                        .padding(start = 16.dp),
                    text = stringResource(id = coreStringsR.cart_redeem_loading_body_3),
                    style = CBTypography.body1Medium,
                )
            }
        }
    }
}

/**
 * Preview-only entry point; private, so it cannot be called from other files.
 */
@Composable
@Preview
private fun PreviewCartRedeemLoadingContent() {
    SolriVanTheme {
        CartRedeemLoadingContent()
    }
}
