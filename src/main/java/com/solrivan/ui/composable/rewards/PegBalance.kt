/*
 * Shows a loyalty peg count as a bold number followed by a small peg icon, with the number's
 * opacity taken from the account status through statusAlpha. The private previews wrap it in the
 * app theme on a full-width background and vary the count, the status and a placeholder modifier.
 */
package com.solrivan.ui.composable.rewards

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrivan.drawables.R
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.placeholder.loyaltyPlaceholder
import com.solrivan.ui.util.statusAlpha

/**
 * A null pegCount is drawn as 0 in both the visible text and the icon's plural content
 * description, so the spoken and shown counts match. Only the text gets the status alpha; the icon
 * keeps full opacity.
 */
@Composable
fun PegBalance(
  pegCount: Int?,
  rewardsStatus: AccountStatus,
  modifier: Modifier = Modifier,
  textColor: Color = MaterialTheme.colors.onPrimary
) {
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    Text(
      text = (pegCount ?: 0).toString(),
      color = textColor.copy(alpha = rewardsStatus.statusAlpha),
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.h1.copy(fontSize = 28.sp)
    )
    // The icon alone is aligned to the bottom of the row, overriding the row's Top alignment. The
    // 2dp start padding and 6dp bottom padding set its offset from the digits.
    Image(
      painter = painterResource(id = R.drawable.icon_peg),
      contentDescription = pluralStringResource(id = com.solrivan.strings.R.plurals.pegs_plural, pegCount ?: 0),
      modifier = Modifier
        .padding(2.dp, 0.dp, 0.dp, 6.dp)
        .width(10.dp)
        .height(26.dp)
        .align(Alignment.Bottom)
    )
  }
}

/**
 * Every parameter has a default, so the preview tool can render it directly and the other previews
 * override only what they vary. The given modifier comes first, before the alignment and padding
 * added here.
 */
@Composable
@Preview
private fun PreviewPegBalance(
  pegs: Int = 0,
  rewardsStatus: AccountStatus = AccountStatus.UNKNOWN,
  modifier: Modifier = Modifier
) {
  SolriVanTheme {
    Box(
      Modifier
        .background(MaterialTheme.colors.background)
        .fillMaxWidth()
        .padding(0.dp, 16.dp)
    ) {
      PegBalance(
        pegCount = pegs,
        rewardsStatus = rewardsStatus,
        modifier = modifier
          .align(Alignment.CenterEnd)
          .padding(end = 16.dp)
      )
    }
  }
}

@Composable
@Preview
private fun PreviewPegBalancePaused() {
  PreviewPegBalance(rewardsStatus = AccountStatus.PAUSED)
}

@Composable
@Preview
private fun PreviewPegBalanceMany() {
  PreviewPegBalance(pegs = 500)
}

@Composable
@Preview
private fun PreviewPegBalanceManyPaused() {
  PreviewPegBalance(500, AccountStatus.PAUSED)
}

@Composable
@Preview
private fun PreviewPegBalanceSigningIn() {
  // Only this preview passes its own modifier, so loyaltyPlaceholder is applied ahead of the
  // CenterEnd alignment and end padding.
  PreviewPegBalance(150, modifier = Modifier.loyaltyPlaceholder(true))
}
