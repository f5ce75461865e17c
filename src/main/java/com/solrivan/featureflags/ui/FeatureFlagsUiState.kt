/*
 * Holds the feature flags screen state: the flags to list, which default to none.
 */
package com.solrivan.featureflags.ui

import com.solrivan.ui.UiState

data class FeatureFlagsUiState(
    val flags: List<FeatureFlagInfo> = emptyList()
) : UiState
