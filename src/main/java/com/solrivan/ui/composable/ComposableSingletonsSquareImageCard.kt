/*
 * Holds composable lambdas as top-level values, so each is built once when the file's properties
 * initialise and is then reused. The last lambda puts a Box in the theme's surface colour, aligned
 * to the top start. Inside it, SquareImageCard gets the fried-chicken drawable, the same label
 * text and 20 dp padding, with the text lambda above it as the caption.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.solrivan.drawables.R

/**
 * Both of the first two lambdas have empty bodies, so invoking either inside a column draws
 * nothing.
 */
@Suppress("ktlint:standard:property-naming")
public val lambda_221935417: @Composable ColumnScope.() -> Unit = {
}

@Suppress("ktlint:standard:property-naming")
public val lambda1927660657: @Composable ColumnScope.() -> Unit = {
}

@Suppress("ktlint:standard:property-naming")
public val lambda659595248: @Composable ColumnScope.() -> Unit = {
    Text("Fried Chicken")
}

@Suppress("ktlint:standard:property-naming")
public val lambda1500975172: @Composable () -> Unit = {
    Box(modifier = Modifier.background(MaterialTheme.colors.surface), contentAlignment = Alignment.TopStart) {
        SquareImageCard(
            painterResource(R.drawable.friedchicken),
            "Fried Chicken",
            Modifier.padding(20.dp),
            caption = lambda659595248,
        )
    }
}
