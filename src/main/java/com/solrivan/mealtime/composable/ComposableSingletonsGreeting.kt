/*
 * Holds two stored composable lambdas for the greeting: one draws each animated target string as a
 * single centered h1 line in the theme's onPrimary color, and the other shows Greeting with a long
 * sample text inside a yellow Box.
 */
package com.solrivan.mealtime.composable

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solrivan.color.Background
import com.solrivan.typography.typography

@Suppress("ObjectPropertyName", "ComposableLint")
@Stable
internal val `lambda-1`: @Composable AnimatedContentScope.(String) -> Unit = { targetText ->
    Text(
        targetText,
        color = MaterialTheme.colors.onPrimary,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = typography.h1,
    )
}

@Suppress("ObjectPropertyName")
@Stable
internal val `lambda-2`: @Composable () -> Unit = {
    Box(modifier = Modifier.background(Background.Yellow)) {
        Greeting("Good Morning Supercalifragilisticexpialidocious", modifier = Modifier.padding(16.dp))
    }
}
