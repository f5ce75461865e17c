/*
 * Holds the animated sheet offset and backdrop alpha as Compose State values.
 */
package com.solrivan.account.deleteUi.animation

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

data class AnimateInTransition(
    val offset: State<Dp>,
    val backgroundAlpha: State<Float>
)
