package com.solrivan.cart.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.zIndex
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solrivan.strings.R
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

/**
 * The opt-in is required because LocalMinimumInteractiveComponentEnforcement is an experimental
 * Material API.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CartTopRewardsNoApplicableRewards() {
    Row(modifier = Modifier.padding(Padding.margin), verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(id = com.solrivan.drawables.R.drawable.rewards_logo),
            contentDescription = stringResource(id = R.string.rewards_title),
            modifier = Modifier.weight(8f),
            contentScale = ContentScale.FillWidth
        )
        // Weights 8 and 17 split the width left after the margin in an 8:17 ratio, e.g. 250dp
        // gives the logo 80dp and this area 170dp.
        Row(
            modifier = Modifier.weight(17f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .zIndex(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Lets the button keep its own size instead of the minimum touch target
                    CompositionLocalProvider(
                        LocalMinimumInteractiveComponentEnforcement provides false
                    ) {
                        OutlinedButton(
                            onClick = {},
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(vertical = 8.dp)
                                .fillMaxWidth(),
                            shape = RoundedCornerShape(CornerRadius.small),
                            colors = ButtonDefaults.outlinedButtonColors(
                                backgroundColor = MaterialTheme.colors.background
                            )
                        ) {

                        }
                    }
                }
            }
        }
    }
}
