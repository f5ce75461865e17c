/*
 * Lays out the children by handing the placement scope to a Measurer2, so an instance can be used
 * directly as a layout's placement block.
 */
package com.solrivan.ui.composable.checkout

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class PegsRewardsSummaryLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    /**
     * Relies on each measurable already having its placeable in placeableMap, so measurement must
     * run first.
     */
    override operator fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(
            scope,
            measurables,
            placeableMap
        )
    }
}
