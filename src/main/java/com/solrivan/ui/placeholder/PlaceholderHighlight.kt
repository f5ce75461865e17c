/*
 * Highlights give a brush and an alpha for each animation progress; the empty companion hosts the
 * fade and shimmer factory extensions.
 */
package com.solrivan.ui.placeholder

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush

interface PlaceholderHighlight {
  fun brush(progress: Float, size: Size): Brush?

  fun alpha(progress: Float): Float

  val animationSpec: InfiniteRepeatableSpec<Float>

  companion object
}
