/*
 * Holds a sheet's animated vertical offset and backdrop alpha as live State values.
 */
package com.solrivan.cart.common.animation

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

data class AnimateInTransition(
    val offset: State<Dp>, val backgroundAlpha: State<Float>,
)
