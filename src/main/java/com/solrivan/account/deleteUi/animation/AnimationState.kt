/*
 * Flags whose combination picks the sheet's shown or hidden animation target.
 */
package com.solrivan.account.deleteUi.animation

data class AnimationState(
    val hasEntered: Boolean = false,
    val shouldExit: Boolean = false,
)
