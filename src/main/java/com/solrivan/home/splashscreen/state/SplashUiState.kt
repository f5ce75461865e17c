/*
 * Splash UI snapshot: both flags start false, and the logo starts at the first splash drawable.
 */
package com.solrivan.home.splashscreen.state

import com.solrivan.drawables.R
import com.solrivan.ui.UiState

data class SplashUiState(
    val animationRunning: Boolean = false,
    val targetLogo: Int = R.drawable.splash_logo_1,
    val animationIsDone: Boolean = false
): UiState
