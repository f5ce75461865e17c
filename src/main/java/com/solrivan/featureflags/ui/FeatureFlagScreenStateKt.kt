/*
 * Creates the feature-flag screen state, resolving the view model through Koin by default.
 */
@file:JvmName("FeatureFlagScreenStateKt")

package com.solrivan.featureflags.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun rememberFeatureFlagsScreenState(
    viewModel: FeatureFlagViewModel = koinViewModel(),
): FeatureFlagScreenState {
    // remember has no keys, so the first wrapper is kept even if a different view model is passed
    // on recomposition.
    return remember { FeatureFlagScreenState(viewModel) }
}
