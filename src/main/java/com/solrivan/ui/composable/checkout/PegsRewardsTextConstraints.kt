/*
 * Constraints for a text element that fills the width between the parent's start and either the
 * star or the parent's end, with 8dp horizontal and 10dp vertical margins.
 */
package com.solrivan.ui.composable.checkout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class PegsRewardsTextConstraints(
	private val showStar:Boolean,
	private val star:ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
	override fun invoke(constrainAs: ConstrainScope) {
		constrainAs.top.linkTo(constrainAs.parent.top, 10.dp)
		constrainAs.bottom.linkTo(constrainAs.parent.bottom,10.dp)
		constrainAs.end.linkTo(if (showStar) star.start else constrainAs.parent.end, 8.dp)
		constrainAs.start.linkTo(constrainAs.parent.start,8.dp)
		// Width is the space between the anchors minus the margins. With no star in a 300dp
		// parent, that is 300 − 16 = 284dp.
		constrainAs.width = Dimension.fillToConstraints
	}
}
