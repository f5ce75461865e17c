/*
 * A highlight that draws one solid colour and uses the animation progress directly as its opacity.
 */
package com.solrivan.ui.placeholder

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

internal data class Fade(
  private val highlightColor: Color,
  override val animationSpec: InfiniteRepeatableSpec<Float>,
) : PlaceholderHighlight {
  /**
   * Built once per instance, so brush() returns the same object for every progress and size.
   */
  private val brush = SolidColor(highlightColor)

  override fun brush(progress: Float, size: Size): Brush = brush

  /**
   * A progress of 0.25 draws the colour at quarter opacity.
   */
  override fun alpha(progress: Float) = progress
}
