package com.solrivan.ui.animation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * Represents all navigation transition animations for a single composable.
 * This groups together the Enter, Exit, PopEnter, and PopExit transitions.
 * All fields are optional, allowing partial overrides.
 * PopEnter and PopExit default to Enter and Exit.
 */
data class TransitionAnimations(
    val enter: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition)? = null,
    val exit: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition)? = null,
    val popEnter: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition)? = enter,
    val popExit: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition)? = exit
)
