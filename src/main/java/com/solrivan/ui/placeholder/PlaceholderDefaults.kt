/*
 * Default infinite animation specs for the fade and shimmer highlights, each built lazily on first
 * access and then reused.
 */
package com.solrivan.ui.placeholder

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween

object PlaceholderDefaults {

  val fadeAnimationSpec: InfiniteRepeatableSpec<Float> by
    lazy {
      // Reverse plays each 600 ms run back the other way, so Fade's alpha rises and then falls.
      infiniteRepeatable(
        animation = tween(durationMillis = 600, delayMillis = 200),
        RepeatMode.Reverse,
      )
    }

  val shimmerAnimationSpec: InfiniteRepeatableSpec<Float> by
    lazy {
      // Restart begins each 1700 ms run from the start again instead of reversing.
      infiniteRepeatable(
        animation = tween(durationMillis = 1700, delayMillis = 200),
        RepeatMode.Restart,
      )
    }

}
