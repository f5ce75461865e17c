package com.solrivan.cart.ui.composable

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.rewards.destination.RewardsItemDetailDestination
import com.solrivan.rewards.landing.composable.RewardsCarousel
import com.solrivan.theme.SolriVanTheme

fun LazyListScope.emptyCartWithRewardsContent(navigate: (route: String) -> Unit, customerRewards: List<CustomerRewardData>?) {

    // The reward id is turned into a string and used as the item offer id of the detail route.
    val onSelectBonusReward = { reward: CustomerRewardData ->
        RewardsItemDetailDestination.createRewardsItemRoute(itemOfferId = reward.id.toString()).let(navigate)
    }

    item(key = "emptyCartWithRewardsContent-header") {  }
    // A null list adds no carousel item, but an empty list still adds one.
    customerRewards?.let {
        item(key = "bonusRewardsCarousel") {
            RewardsCarousel(rewards = customerRewards, onRewardSelected = onSelectBonusReward)
        }
    }
}

@Composable
private fun PreviewCartCustomizeRewardsContent() {

    SolriVanTheme {
    }

}
