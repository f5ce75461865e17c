/*
 * Renders a rewards FAQ list in which each question row opens or closes its answer. Which rows are
 * open comes from the expandedSet in RewardsFAQsData, keyed by item id. A row keeps no open state
 * of its own. A tap sends an ExpandFAQsSection event through dispatch, and the row only changes
 * once the caller passes in new data. Links inside an answer body are handed to navigate.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solrivan.color.Primary
import com.solrivan.domain.entities.rewards.RewardsFAQsData
import com.solrivan.rewards.landing.state.RewardsLandingUiEvent
import com.solrivan.services.model.content.RewardsFAQItem
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.rememberAnnotatedLinks

@Composable
fun RewardsFAQsSection(
    rewardsFAQsData: RewardsFAQsData,
    navigate: (String) -> Unit,
    dispatch: (RewardsLandingUiEvent) -> Unit
){
    // With no questions, the whole section is skipped, header included.
    if (rewardsFAQsData.questions.isNotEmpty()){
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
        ) {
            RewardsContentHeader(title = stringResource(id = R.string.rewards_faq_title))
            rewardsFAQsData.questions.forEach { item ->
                val expanded = rewardsFAQsData.expandedSet.contains(item.id)
                CollapsableFaqRow(
                    item = item,
                    expanded = expanded,
                    navigate = navigate,
                    dispatch = dispatch,
                    modifier = Modifier.padding(horizontal = Padding.margin)
                )
            }
        }
    }
}

@Composable
private fun CollapsableFaqRow(
    item: RewardsFAQItem,
    expanded: Boolean,
    navigate: (String) -> Unit,
    dispatch: (RewardsLandingUiEvent) -> Unit,
    modifier: Modifier = Modifier
){
    // Animates between 0 and 1, and the icon multiplies this by 180. Collapsed gives 0°, expanded
    // gives 180°, and a halfway value of 0.5 gives 90°.
    val rotation = animateFloatAsState(targetValue = if (expanded) 1f else 0f)
    Column (modifier = modifier
            .fillMaxWidth()
    ){
        Row(
            modifier = Modifier
                .height(66.dp)
                .fillMaxWidth()
                .clickable {
                    // Asks for the opposite of the current state, so an open row sends false. The
                    // row stays as it is until dispatch leads to new expandedSet data.
                    val event = RewardsLandingUiEvent.ExpandFAQsSection(item.id, !expanded)
                    dispatch(event)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = item.title,
                modifier = Modifier
                    .padding(end = Padding.margin)
                    .weight(1f),
                color = Primary.redOrange,
                style = CBTypography.body2Medium
            )
            // Arrow turns upside down as the row expands
            Icon(
                painter = painterResource(id = com.solrivan.drawables.R.drawable.ic_expand_more),
                contentDescription = "",
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp)
                    .wrapContentHeight()
                    .rotate(rotation.value * 180f),
                tint = Primary.redOrange
            )
        }
        // When collapsed, the answer is left out of composition entirely rather than hidden.
        if (expanded) {
            Column(
                modifier = Modifier
                    .padding(horizontal = Padding.margin)
                ) {
                Spacer(modifier = Modifier.height(height = 2.dp))
                // The body is turned into annotated text whose link clicks go to navigate by way
                // of handleLinkClick.
                Text(
                    text = rememberAnnotatedLinks(text = item.body, onClick = handleLinkClick(navigate)),
                    style = CBTypography.body2Medium.copy(color = Primary.redOrange)
                )
                Spacer(modifier = Modifier.height(height = 8.dp))
            }
        }
        // Each row ends with a divider, whether it is open or closed.
        Divider(color = Color.LightGray, thickness = 1.dp)
    }
}
