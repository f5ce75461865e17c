/*
 * Constraint block that anchors a reference to the parent's top-end corner, inset 16dp from both
 * edges.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

@JvmField
val CallToAction1SectionLambda1_2_1: Function1<ConstrainScope, Unit> =
    { constrainAs ->
        constrainAs.top.linkTo(constrainAs.parent.top, 16.dp)
        constrainAs.end.linkTo(constrainAs.parent.end, 16.dp)
    }
