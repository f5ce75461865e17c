/*
 * Pins a 16 by 16 dp element to its parent's top-end corner, inset 5 dp from each edge.
 */
package com.solrivan.ui.composable.checkout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * As a function object, it can be passed wherever a ConstrainScope lambda is expected.
 */
internal object BadgeConstraint: (ConstrainScope.() -> Unit) {
    override fun invoke(badgeConstraint: ConstrainScope) {
        with(badgeConstraint) {
            top.linkTo(parent.top, 5.dp)
            end.linkTo(parent.end, 5.dp)
            width = Dimension.value(16.dp)
            height = Dimension.value(16.dp)
        }
    }
}
