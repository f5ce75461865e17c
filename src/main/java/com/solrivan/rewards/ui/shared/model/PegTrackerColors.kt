/*
 * Holds the peg tracker's palette; the private constructor means instances are built only through
 * the composable factory. Its defaults come from the app color sets and the current MaterialTheme
 * surface.
 */
package com.solrivan.rewards.ui.shared.model

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.solrivan.color.Functional
import com.solrivan.color.Primary
import com.solrivan.color.Secondary

data class PegTrackerColors private constructor(
    val earned: Color,
    val unearned: Color,
    val text: Color,
    val background: Color,
    val star: Color?,
) {
    companion object {
        @Composable
        fun buildPegTrackerColors(
            earned: Color = Functional.Dark_Carrot,
            unearned: Color = Secondary.Linen,
            text: Color = Primary.CB_Brown,
            background: Color = MaterialTheme.colors.surface,
            star: Color? = Primary.CB_Gold,
        ): PegTrackerColors = PegTrackerColors(earned, unearned, text, background, star)
    }
}
