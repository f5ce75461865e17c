/*
 * Immutable screen state: interstitial content, null until supplied, and whether the sweepstakes
 * site was entered.
 */
package com.solrivan.home.common.state

import com.solrivan.domain.entities.rewards.InterstitialContent
import com.solrivan.ui.UiState

data class SweepstakesUiState(
    val interstitialContent: InterstitialContent? = null,
    val sweepstakesSiteEntered: Boolean = false
) : UiState
