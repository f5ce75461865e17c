/*
 * Adds a bonus rewards section to a caller's lazy list: a header, then a carousel when reward data
 * exists. Choosing a reward builds a detail route from its id and hands that string to navigate.
 * The preview runs the section inside a themed LazyColumn with sample data.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.rewards.destination.RewardsItemDetailDestination
import com.solrivan.theme.SolriVanTheme

fun LazyListScope.rewardsSuggestionsContent(
  navigate: (String) -> Unit,
  customerRewards: List<CustomerRewardData>?,
  isRedemptionEngineV2Enabled: Boolean,
) {
  // One lambda is created per call and shared by every card, and the id is passed to the route
  // builder as a string.
  val onRewardSelect: (CustomerRewardData) -> Unit = {
    navigate(
      RewardsItemDetailDestination.createRewardsItemRoute(
        it.id.toString(),
      ),
    )
  }

  // The header is always added, even when customerRewards is null, so the heading shows while data
  // is absent.
  item(key = "rewardSuggestions-header") {
    HeaderText(
      text = "Bonus Rewards",
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = 16.dp),
    )
  }
  // A null list leaves out the carousel item, but an empty list still adds it with no cards; both
  // keys are fixed strings and must not clash with other keys in the same list.
  customerRewards?.let { rewards ->
    item(key = "bonusRewardsCarousel") {
      RewardsCarousel(
        items = rewards,
        onSelect = onRewardSelect,
        isRedemptionEngineV2Enabled = isRedemptionEngineV2Enabled,
      )
    }
  }
}

@Preview
@Composable
private fun PreviewRewardsSuggestionsContent() {
  SolriVanTheme {
    LazyColumn {
      rewardsSuggestionsContent(
        navigate = {},
        customerRewards = previewRewardsCarouselData,
        isRedemptionEngineV2Enabled = false
      )
    }
  }
}
