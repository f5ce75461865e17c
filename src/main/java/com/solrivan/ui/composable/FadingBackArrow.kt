/*
 * Shows a back-arrow button that fades out as the scroll state moves down and is removed once it
 * has scrolled fadingHeight pixels; a tap calls onNavigateUp.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.ScrollState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import kotlin.math.min

@Composable
fun FadingBackArrow(
    scrollStatus: ScrollState,
    onNavigateUp: () -> Unit,
    fadingHeight: Int,
    modifier: Modifier = Modifier,
) {
    val offset = min(scrollStatus.value, fadingHeight)
    // fraction equals offset / fadingHeight; e.g. fadingHeight 200 and scroll 50 give 1 - 150/200
    // = 0.25, so alpha is 0.75.
    val fraction = 1f - (fadingHeight - offset).toFloat() / fadingHeight
    // At or past fadingHeight the button is not composed, so it cannot be tapped while invisible.
    if (scrollStatus.value < fadingHeight) {
        IconButton(
            onClick = { onNavigateUp() },
            modifier = modifier.graphicsLayer {
                alpha = 1f - fraction
            },
            content = {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = null
                )
            }
        )
    }
}
