/*
 * Events the splash screen sends to its view model; starting the animation is the only one.
 */
package com.solrivan.home.splashscreen.state

import com.solrivan.ui.UiEvent

sealed class SplashScreenEvent: UiEvent {
    object RunAnimation: SplashScreenEvent()
}
