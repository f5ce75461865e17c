/*
 * Renders a full-width white row with the rewards logo and a localized line built from an already
 * formatted redeemed amount. The line is cached until the amount or the resources change, and a
 * private preview shows the row in the app theme.
 */
package com.solrivan.checkout.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme

/**
 * Shows the rewards logo next to the total value redeemed.
 *
 * @param totalRedeemed formatted amount that was redeemed
 */
@Composable
public fun CheckoutRewardsRedeemedTotal(
  totalRedeemed: String,
) {

  // Holds the current Resources rather than the Context, so the cache below is keyed on that
  // object.
  val context = LocalContext.current.resources

  // Reformats only when either key changes; for "$13.37" the string resource gets "$13.37" as its
  // single format argument.
  val totalValue = remember(totalRedeemed, context) {
    context.getString(R.string.total_value_redeemed, totalRedeemed)
  }

  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
    modifier = Modifier
      .fillMaxWidth()
      .background(Color.White)
  ) {
    Row(
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
      modifier = Modifier
        .fillMaxWidth()
        .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp)
    ) {
      // The logo is fixed at 90dp wide and scaled to fill that width, so its height follows the
      // drawable's aspect ratio.
      Image(
        painter = painterResource(id = com.solrivan.drawables.R.drawable.rewards_logo),
        contentDescription = stringResource(id = R.string.rewards_title),
        modifier = Modifier.width(90.dp), contentScale = ContentScale.FillWidth
      )

      // With two children, SpaceBetween puts this text at the row's end, and the 16dp start
      // padding keeps a gap from the logo.
      Text(
        text = totalValue,
        textAlign = TextAlign.Right,
        style = MaterialTheme.typography.h5,
        modifier = Modifier.padding(start = 16.dp)
      )
    }
  }
}


@PreviewPegs
@Composable
private fun PreviewPegsRewardsInfoContent() {
  SolriVanTheme {
    // Sample amount rendered inside the app theme.
    CheckoutRewardsRedeemedTotal("$13.37")
  }
}
