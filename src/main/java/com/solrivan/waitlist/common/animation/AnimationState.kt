/*
 * Holds entry and exit flags for an animation; both default to false.
 */
package com.solrivan.waitlist.common.animation

data class AnimationState(
    val hasEntered: Boolean = false,
    val shouldExit: Boolean = false
)
