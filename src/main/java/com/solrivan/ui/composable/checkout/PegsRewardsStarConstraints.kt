/*
 * Constraints that pin all four edges to the given star reference with zero margins, so the
 * element is laid over the star's bounds.
 */
package com.solrivan.ui.composable.checkout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class PegsRewardsStarConstraints(
	private val star: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
	override fun invoke(constrainAs: ConstrainScope) {
		constrainAs.top.linkTo(star.top, 0.dp)
		constrainAs.bottom.linkTo(star.bottom, 0.dp)
		constrainAs.end.linkTo(star.end, 0.dp)
		constrainAs.start.linkTo(star.start, 0.dp)
	}
}
