package com.solrivan.ui.composable

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.solrivan.ui.style.Shadow

/**
 * Sizes the height to the content's minimum intrinsic height, never below [height].
 */
fun Modifier.minIntrinsicHeight(height: Dp = Dp.Unspecified): Modifier =
    this.height(IntrinsicSize.Min).heightIn(min = height)

/**
 * The style's primary shadow with its defaults.
 */
fun Modifier.primaryShadow(): Modifier = with(Shadow) { this@primaryShadow.primaryShadow() }
