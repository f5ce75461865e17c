/*
 * Draws the rewards logo as a lazy list item, described for accessibility by the rewards title
 * string.
 */
package com.solrivan.rewards.accountDetails.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solrivan.drawables.R

@Composable
fun LazyItemScope.RewardsAccountDetailsLogo() {
    // Padding is 10 dp above and 24 dp below, leaving more room after the logo than before it.
    Image(
        painter = painterResource(id = R.drawable.rewards_logo),
        contentDescription = stringResource(id = com.solrivan.strings.R.string.rewards_title),
        modifier = Modifier
            .padding(top = 10.dp, bottom = 24.dp)
    )
}
