/*
 * Renders reward levels as a vertical column with one RewardsLevelsCarouselRow per entry of
 * data.levelItems, ordered by the leading digits of each rewardAmount string. Every row gets the
 * same customerBalance and dispatch, while the caller's modifier styles only the Column.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.solrivan.domain.entities.rewards.PegRewardsData
import com.solrivan.rewards.landing.state.RewardsLandingUiEvent
import com.solrivan.ui.composable.preview.CbPreviewSurface


@Composable
fun RewardsLevelsCarouselList(
	customerBalance: Int?,
	data: PegRewardsData,
	dispatch: (RewardsLandingUiEvent) -> Unit,
	modifier: Modifier = Modifier,
) {
	Column(
		modifier = modifier,
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		// Levels are listed in ascending order of their numeric reward amount
		data.levelItems.sortedBy {
			// Only leading digits count: "1500 pts" gives 1500, while a text starting with a
			// non-digit gives an empty string, so it maps to 0 and sorts first. A digit run too
			// long for Int also maps to 0.
			it.rewardAmount.takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0
		}.forEach {
			// Rows get a fresh Modifier rather than the list's modifier.
			RewardsLevelsCarouselRow(
				customerBalance = customerBalance,
				levelData = it,
				dispatch = dispatch,
				modifier = Modifier
			)
		}

	}
}

@Preview
@Composable
private fun PreviewRewardsLevelsCarouselList() {
	CbPreviewSurface {
		RewardsLevelsCarouselList(modifier = Modifier,
			data = mockPegRewardsData,
			dispatch = {},
			customerBalance = 2000)
	}
}
