/*
 * Holds one composable lambda that shows PegsRewardsInfoContent in its loaded state with fixed
 * text, so the content can be drawn without any screen state.
 */
package com.solrivan.checkout.ui.confirm.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.entities.rewards.PegLoyaltyInfoContent
import com.solrivan.ui.style.Padding

public object ComposableSingletonsPegsRewardsInfoContentKt {
  internal val lambda_125771364: @Composable () -> Unit = @Composable {
    // A Success status makes the content render as loaded, and the title, body and button strings
    // are literals, not resources.
    val status = LoadingStatus.Success(
        value = PegLoyaltyInfoContent(
        title = "Earn Pegs, get Rewards",
        body = "Pegs can be earned when you dine-in, order to-go, and shop in our retail store. When you have enough, Pegs can be redeemed for Rewards.",
        buttonText = "Got it"
      )
    )
    // Both navigation callbacks are empty, so taps do nothing here.
    com.solrivan.checkout.ui.confirm.composable.PegsRewardsInfoContent(
      status = status,
      onNavigateUp = {
      },
      navigate = {
      },
      modifier = Modifier.padding(Padding.margin),
    ) 
  }
}
