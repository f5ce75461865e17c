/*
 * Target state for the modal transition, which is visible only once entered and not exiting.
 */
package com.solrivan.cart.common.animation

data class AnimationState(
    val hasEntered: Boolean = false,
    val shouldExit: Boolean = false,
)
