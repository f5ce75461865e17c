/*
 * Declares navigation commands together with a destinations flow of NavigationEvent values that a
 * collector observes.
 */
package com.solrivan.navigation

import android.app.PendingIntent
import androidx.navigation.NavOptionsBuilder
import kotlinx.coroutines.flow.Flow

interface Navigator {

    val destinations: Flow<NavigationEvent>

    fun navigateUp(): Boolean

    fun popBackStack()

    fun popUpTo(route: String, inclusive: Boolean = false, saveState: Boolean = false)

    /**
     * Unless a builder is passed, the options default to launchSingleTop = true.
     */
    fun navigate(route: String, builder: NavOptionsBuilder.() -> Unit = { launchSingleTop = true }): Boolean

    fun navigateClearTop(route: String, builder: NavOptionsBuilder.() -> Unit = { launchSingleTop = true }): Boolean

    @Throws(PendingIntent.CanceledException::class)
    fun deeplinkTo(deeplink: String)
}
