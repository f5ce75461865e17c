/*
 * Shows the rewards FAQ as a header followed by one collapsible row per question, in list order.
 * Each row's open or closed state comes from whether its id is in the data's expandedSet. The
 * navigate and dispatch callbacks are handed unchanged to every row.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solrivan.domain.entities.rewards.RewardsFAQsData
import com.solrivan.rewards.landing.state.RewardsLandingUiEvent
import com.solrivan.strings.R
import com.solrivan.ui.style.Padding

@Composable
fun RewardsFaqSection(
    rewardsFAQsData: RewardsFAQsData,
    navigate: (String) -> Unit,
    dispatch: (RewardsLandingUiEvent) -> Unit
) {
    // With no questions the section emits nothing, not even the header or padding.
    if (rewardsFAQsData.questions.isNotEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
                .padding(horizontal = Padding.margin),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RewardsContentHeader(stringResource(id = R.string.rewards_faq_title))
            rewardsFAQsData.questions.forEach { faqInfo ->
                RewardsFaqCollapsableRow(
                    item = faqInfo,
                    isExpanded = rewardsFAQsData.expandedSet.contains(faqInfo.id),
                    navigate = navigate,
                    dispatch = dispatch
                )
            }
        }
    }
}
