/*
 * Pairs Compose states for an entry transition's offset and background alpha.
 */
package com.solrivan.waitlist.common.animation

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

data class AnimateInTransition(
    val offset: State<Dp>,
    val backgroundAlpha: State<Float>
)
