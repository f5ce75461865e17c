package com.solrivan.home.common.composable.section

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// Places the content over the background reference, offset from its top.
fun CallToAction1SectionLambda1_3_1(bg: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> =
    { constrainAs ->
        constrainAs.top.linkTo(bg.top, 120.dp)
        constrainAs.start.linkTo(bg.start, 16.dp)
        constrainAs.end.linkTo(bg.end, 16.dp)
        constrainAs.bottom.linkTo(bg.bottom)
    }
