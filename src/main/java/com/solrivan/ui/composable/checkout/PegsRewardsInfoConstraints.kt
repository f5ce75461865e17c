/*
 * Constraints for a fixed 78dp square placed just before the start edge of the given info
 * reference, with 18dp margins to the parent's top and bottom.
 */
package com.solrivan.ui.composable.checkout

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class PegsRewardsInfoConstraints(
	private val info: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
	override fun invoke(constrainAs: ConstrainScope) {
		Modifier.padding(7.dp)
		// With a fixed height and both vertical links, the square is centred. In a 150dp parent,
		// 114dp is left after the margins, so the top sits at 36dp.
		constrainAs.top.linkTo(constrainAs.parent.top, 18.dp)
		constrainAs.bottom.linkTo(constrainAs.parent.bottom, 18.dp)
		constrainAs.end.linkTo(info.start)
		constrainAs.width = Dimension.value(78.dp)
		constrainAs.height = Dimension.value(78.dp)
	}
}
