/*
 * Renders a section's reward items as a horizontally scrolling row of cards, marking each as
 * selected or recommended by matching it against the section's two reward lists. A tap sends a
 * redeem event carrying that item's coupon code through dispatch.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solrivan.cart.common.state.CartCustomRewardUiEvent
import com.solrivan.strings.R
import com.solrivan.ui.style.Padding

/**
 * Horizontal carousel of reward coupon cards; items without a coupon code are skipped.
 */
@Composable
internal fun RedeemRewardsCarouselSection(
    section: RedeemRewardsCarousel,
    dispatch: (CartCustomRewardUiEvent) -> Unit,
) {
    LazyRow(
        modifier = Modifier.padding(
            start = Padding.margin,
            end = Padding.margin,
            top = 16.dp
        ),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each card is keyed by keyId so its state stays tied to its item when the list changes;
        // LazyRow throws if two items share a keyId.
        items(items = section.items, key = { it.keyId }) { data ->
            val code = data.couponCode
            // Blank codes count as missing too, so every redeem event gets a non-blank code.
            if (!code.isNullOrBlank()) {
                CustomRewardsCarouselCard(
                    name = data.name,
                    selected = section.selectedRewards.any {
                        // A card counts as selected only when both the external id and the coupon
                        // code match, so the same reward with another code is not marked.
                        it.rewardExternalId == data.externalId && it.couponCode == data.couponCode
                    },
                    recommended = section.recommendedRewards.any {
                        // Uses the same match as the selected check, so one card can be both
                        // selected and recommended.
                        it.rewardExternalId == data.externalId && it.couponCode == data.couponCode
                    },
                    expirationDate = data.expirationDate?.let { stringResource(R.string.expires_date, it) },
                    image = data.imageUrl,
                    onClick = { dispatch(CartCustomRewardUiEvent.RedeemCustomRewardClicked(code)) },
                    style = section.style
                )
            }
        }
    }
}
