/*
 * One-time splash effects; the only one moves the user to the main activity.
 */
package com.solrivan.home.splashscreen.state

import com.solrivan.ui.UiEffect

sealed class SplashScreenUiEffect: UiEffect {
    object NavigateToMainActivity : SplashScreenUiEffect()
}
