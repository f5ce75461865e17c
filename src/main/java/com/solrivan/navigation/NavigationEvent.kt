/*
 * Closed set of navigation requests covering external URIs, route navigation with
 * NavOptionsBuilder lambdas, back-stack pops and deep links, so a when over it can be exhaustive.
 */
package com.solrivan.navigation

import android.net.Uri
import androidx.navigation.NavOptionsBuilder

sealed interface NavigationEvent {
    data class ViewUri(val uri: Uri) : NavigationEvent

    data class SendEmailUri(val uri: Uri) : NavigationEvent

    data class ClearTop(
        val route: String,
        val builder: NavOptionsBuilder.() -> Unit
    ) : NavigationEvent

    data class Directions(
        val destination: String,
        val builder: NavOptionsBuilder.() -> Unit
    ) : NavigationEvent

    object NavigateUp : NavigationEvent

    object PopBackStack : NavigationEvent

    /**
     * With the default flags, the route's own entry stays and popped state is not saved.
     */
    data class PopUpTo(val route: String, val inclusive: Boolean = false, val saveState: Boolean = false) : NavigationEvent

    data class DeepLink(val uri: Uri) : NavigationEvent
}
