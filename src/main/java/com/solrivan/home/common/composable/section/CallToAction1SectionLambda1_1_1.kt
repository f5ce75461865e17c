/*
 * Constraint block that pins a reference to the parent's top edge and stretches it to fill between
 * the parent's start and end.
 */
package com.solrivan.home.common.composable.section

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

@JvmField
val CallToAction1SectionLambda1_1_1: Function1<ConstrainScope, Unit> =
    { constrainAs ->
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.width = Dimension.fillToConstraints
    }
