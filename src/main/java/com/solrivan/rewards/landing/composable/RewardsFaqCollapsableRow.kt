/*
 * Renders one FAQ entry as a tappable header with a title and chevron, a body shown only while
 * expanded, and a bottom divider. The caller owns the expansion state. A tap dispatches
 * ExpandFAQsSection with the flipped flag, and the row changes only when a new isExpanded value
 * comes back. Only the chevron's turn is animated. Links in the body are sent to navigate.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.color.Functional
import com.solrivan.color.Secondary
import com.solrivan.drawables.R
import com.solrivan.rewards.landing.state.RewardsLandingUiEvent
import com.solrivan.services.model.content.RewardsFAQItem
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.rememberAnnotatedLinks

@Composable
fun RewardsFaqCollapsableRow(
    item: RewardsFAQItem,
    isExpanded: Boolean,
    navigate: (String) -> Unit,
    dispatch: (RewardsLandingUiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Moves between 0 and 1 each time isExpanded flips. The icon multiplies this by 180, so
    // collapsed is 0°, expanded is 180°, and halfway through the animation is 90°.
    val isExpandedFloat by animateFloatAsState(
        targetValue = if (isExpanded) 1f else 0f,
    )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier.fillMaxWidth(),
    ) {

        // Keyed on isExpanded because the lambda captures !isExpanded. Without that key, a later
        // tap would keep sending the first captured value, so the row could never toggle back.
        val onClick: () -> Unit = remember(item, isExpanded, dispatch) {
            {
                dispatch(
                    RewardsLandingUiEvent.ExpandFAQsSection(
                        id = item.id,
                        expand = !isExpanded
                    )
                )
            }
        }

        // the header for the section
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .height(66.dp)
                .fillMaxWidth()
                .clickable(onClick = onClick),
        ) {
            // weight(1f) gives the title all the width the icon doesn't use, so a long title wraps
            // instead of pushing the chevron out of the row.
            Text(
                text = item.title,
                color = Functional.dark_Chambray,
                style = CBTypography.body1Underline,
                modifier = Modifier
                    .padding(end = Padding.margin)
                    .weight(1f)
            )

            // Fixed at 20dp square and turned by the animated fraction, so the chevron keeps
            // moving even after the body has already appeared or vanished.
            Icon(
                painter = painterResource(id = R.drawable.ic_expand_more),
                contentDescription = "",
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp)
                    .wrapContentHeight()
                    .rotate(degrees = isExpandedFloat * 180f)
            )
        }

        // The body is composed only while expanded, so collapsing removes it at once with no
        // height animation.
        if (isExpanded) {
            // section body
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(end = Padding.margin),
            ) {
                // Adds 2dp above the body text and 8dp below it (at the later spacer) before the
                // divider.
                Spacer(modifier = Modifier.height(2.dp))

                // section text
                Text(
                    text = rememberAnnotatedLinks(
                        text = item.body,
                        onClick = handleLinkClick(navigate),
                    ),
                    style = MaterialTheme.typography.body2,
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
        }

        // divider line (bottom of section)
        Divider(
            color = Secondary.linen,
            thickness = 1.dp,
        )
    }
}

// region Previews

@Preview
@Composable
private fun PreviewRewardsFaqCollapsableRow(
    isExpanded: Boolean = false,
) {
    CbPreviewSurface {
        // Sample item with plain body text. navigate and dispatch are no-ops here, so a tap in the
        // preview changes nothing.
        RewardsFaqCollapsableRow(
            item = RewardsFAQItem(
                id = "1",
                title = "How do I earn rewards?",
                body = "Earn rewards with every qualifying purchase.",
            ),
            isExpanded = isExpanded,
            navigate = {},
            dispatch = {},
        )
    }
}

/**
 * Reuses the preview above with isExpanded = true, showing the body and the chevron at 180°.
 */
@Preview
@Composable
private fun PreviewRewardsFaqCollapsableRowExpanded() = PreviewRewardsFaqCollapsableRow(isExpanded = true)

// endregion
