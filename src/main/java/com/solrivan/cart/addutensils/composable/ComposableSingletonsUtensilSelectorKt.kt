/*
 * Keeps one composable lambda, returned by the getter, that draws a UtensilSelector with fixed
 * text and count and a no-op handler.
 */
package com.solrivan.cart.addutensils.composable

import androidx.compose.runtime.Composable

object ComposableSingletonsUtensilSelectorKt {
    private var lambda1606736487: @Composable () -> Unit = {
        UtensilSelector(
            text = "Fork",
            count = 3,
            onAdjustQuantity = {}
        )
    }

    fun `getLambda$1606736487$addUtensils_release`(): @Composable () -> Unit {
        return lambda1606736487
    }
}
