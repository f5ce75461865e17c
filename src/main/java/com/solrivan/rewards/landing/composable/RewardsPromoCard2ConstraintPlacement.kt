/*
 * Wraps a Measurer2 layout pass as a placement lambda, so the measured children of the promo
 * card's ConstraintLayout are placed later inside a Placeable.PlacementScope.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/** Places the measured children of the promo card's ConstraintLayout. */
internal class RewardsPromoCard2ConstraintPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>,

    ) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // Passes the children and placeables captured at construction to the measurer for this
        // placement scope.
        measurer.performLayout(scope, measurables, placeableMap)
    }
}
