package com.solrivan.rewards.rewardsOnboarding.composable

import androidx.compose.ui.tooling.preview.Preview

/**
 * The onboarding card preview on a phone-sized surface.
 */
@Preview(name = "Onboarding card", showBackground = true, widthDp = 360)
annotation class Preview1
