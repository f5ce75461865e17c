/*
 * Appends an empty header item and, only when the reward list is non-null, a single carousel item
 * of those rewards; picking a reward builds its detail route and passes it to navigate.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.rewards.destination.RewardsItemDetailDestination
import com.solrivan.rewards.landing.composable.RewardsCarousel
import com.solrivan.theme.SolriVanTheme

fun LazyListScope.emptyCartWithRewardsContent(navigate: (route: String) -> Unit, customerRewards: List<CustomerRewardData>?) {

    // The reward id is turned into a string and used as the id of the detail route.
    val onSelectBonusReward = { reward: CustomerRewardData ->
        RewardsItemDetailDestination.createRewardsItemRoute(id = reward.id.toString()).let(navigate)
    }

    item(key = "emptyCartWithRewardsContent-header") {  }
    // A null list skips the carousel entirely, while an empty list still adds the carousel item.
    customerRewards?.let {
        item(key = "bonusRewardsCarousel") {
            RewardsCarousel(items = customerRewards, onSelect = onSelectBonusReward)
        }
    }
}

@Composable
private fun PreviewCartCustomizeRewardsContent() {

    SolriVanTheme {
    }

}
