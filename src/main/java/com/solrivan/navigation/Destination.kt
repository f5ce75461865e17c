/*
 * Describes a navigation screen where only route() must be supplied; arguments, deep links,
 * transitions and dialog properties fall back to empty lists, null or defaults.
 */
package com.solrivan.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink

/**
 * As a fun interface it can be created from a lambda that returns the route string.
 */
fun interface Destination {
    fun route(): String
    val arguments: List<NamedNavArgument> get() = emptyList()
    val enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition)? get() = null
    val exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition)? get() = null
    /**
     * Pop transitions reuse the enter and exit transitions unless overridden, so back navigation
     * mirrors forward navigation by default.
     */
    val popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition)? get() = enterTransition
    val popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition)? get() = exitTransition
    val dialogProperties: DialogProperties get() = DialogProperties()
    val deepLinks: List<NavDeepLink> get() = emptyList()
}
