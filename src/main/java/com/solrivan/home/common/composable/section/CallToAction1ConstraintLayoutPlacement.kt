/*
 * A placement callback for a constraint layout. When invoked in a placement scope, it passes the
 * children and their already measured placeables to the measurer, which positions them.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * Places the measured children through the measurer.
 */
class CallToAction1ConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>,
) : Function1<Placeable.PlacementScope, Unit> {
    /**
     * Uses the measurables and the placeable map exactly as they were captured.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(
            scope,
            measurables,
            placeableMap
        )
    }
}
