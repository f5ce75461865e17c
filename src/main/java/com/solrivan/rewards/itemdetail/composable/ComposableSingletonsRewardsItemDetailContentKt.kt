/*
 * Two stored composable lambdas show the reward item detail screen with one fixed
 * CustomerRewardData record: lambda_2 draws a Surface and passes lambda_1 as its content, and
 * lambda_1 calls RewardsItemDetailContent.
 */
package com.solrivan.rewards.itemdetail.composable

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.solrivan.domain.entities.rewards.CustomerRewardData

/**
 * Composable lambdas that render the reward item detail content with sample data,
 * wrapped in a surface using the theme background.
 */
internal object ComposableSingletonsRewardsItemDetailContentKt {
  internal val lambda_1: @Composable ()->Unit = @Composable {
    // The trailing false and two empty lambdas fill the remaining parameters, so any callback the
    // content fires does nothing here.
    RewardsItemDetailContent(
        CustomerRewardData(
            1L,
            "Happy Birthday",
            null,
            50,
            "",
            "",
            true,
            "",
            false,
            "",
            "",
            "Have a treat on us!",
            "https://images.example/sweets/mini_strawberry_cheesecake_540x360.jpg",
            "To redeem, add an item from this category to your order and select this reward in your cart.",
            "Don\u2019t worry! You\u2019ll be able to add more rewards in you cart.",
            "",
            "08/12/23",
            50
        ),
        false,
        {},
        {}
    )
  }


  internal val lambda_2: @Composable ()->Unit = @Composable {
    // lambda_1 is read only when this lambda runs, by which time the object has initialized both
    // fields.
    Surface(color = MaterialTheme.colors.background, content = lambda_1)
  }
}
