/*
 * Shows a full-width promo box holding one centered, underlined line of card text. The box's
 * modifier hands onNavigate and the onboarding destination route to optionalNavigate. The text
 * color comes from parsing the card's style string.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview

import com.solrivan.color.Functional
import com.solrivan.rewards.common.state.RewardsContentPromoCard3
import com.solrivan.rewards.destination.RewardsOnboardingDestination
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.util.fromString
import com.solrivan.ui.util.optionalNavigate

@Composable
fun RewardsPromoCard3(
	card: RewardsContentPromoCard3,
	onNavigate: (String) -> Unit,
	modifier: Modifier = Modifier
) {

	Box(
		modifier = modifier
			.fillMaxWidth()
			.optionalNavigate(onNavigate, target = RewardsOnboardingDestination.route()),
		contentAlignment = Alignment.TopStart
	) {
		// Modifier.align(Center) on the child overrides the box's TopStart contentAlignment, so
		// the text sits centered.
		Text(
			text = card.text,
			modifier = Modifier.align(Alignment.Center),
			style = MaterialTheme.typography.body1.copy(textDecoration = TextDecoration.Underline),
			color = Color.fromString(card.style.bodyTextColor) ?: Functional.Dark_Chambray
		)
	}
}

@Preview
@Composable
private fun PreviewRewardsPromoCard3() {
	SolriVanTheme {
		// Preview passes a no-op onNavigate, so tapping follows no route.
		RewardsPromoCard3(
			card = mockRewardsPromoCard3,
			onNavigate = {}
		)
	}
}
