/*
 * Keeps one fixed composable lambda for the menu option indicator that draws nothing.
 */
package com.solrivan.ui.composable

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$MenuOptionIndicatorKt` {
  internal val `lambda$_1844221866`: @Composable () -> Unit = {}
}
