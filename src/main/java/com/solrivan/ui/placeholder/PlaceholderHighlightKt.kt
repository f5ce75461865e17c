/*
 * Factory extensions on the highlight companion build a Fade or a Shimmer, each defaulting to its
 * matching spec in PlaceholderDefaults.
 */
@file:JvmName("PlaceholderHighlightKt")

package com.solrivan.ui.placeholder

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.ui.graphics.Color

fun PlaceholderHighlight.Companion.fade(
  highlightColor: Color,
  animationSpec: InfiniteRepeatableSpec<Float> = PlaceholderDefaults.fadeAnimationSpec,
): PlaceholderHighlight = Fade(highlightColor, animationSpec)

/**
 * progressForMaxAlpha defaults to 0.6 and is passed to Shimmer unchanged.
 */
fun PlaceholderHighlight.Companion.shimmer(
  highlightColor: Color,
  animationSpec: InfiniteRepeatableSpec<Float> = PlaceholderDefaults.shimmerAnimationSpec,
  progressForMaxAlpha: Float = 0.6f,
): PlaceholderHighlight = Shimmer(highlightColor, animationSpec, progressForMaxAlpha)
