/*
 * Reports whether the on-screen keyboard is showing.
 */
package com.solrivan.ui.util

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity

@Composable
fun keyboardAsState(): State<Boolean> {
    val windowInsetsBottom = WindowInsets.ime

    val density = LocalDensity.current

    // The keyboard counts as visible whenever its bottom inset is above zero pixels, and the same
    // `State` object is updated on each recomposition.
    return rememberUpdatedState(windowInsetsBottom.getBottom(density) > 0)
}
