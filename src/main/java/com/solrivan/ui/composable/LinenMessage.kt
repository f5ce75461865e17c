/*
 * Layers content over a LinenCanvas inside a box clipped to rounded corners, with the content
 * centred.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.solrivan.ui.style.CornerRadius

/**
 * A message on the linen background; [modifier]'s padding sits inside the linen.
 */
@Composable
fun LinenMessage(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // The clip sits on this outer box, not on the caller's modifier. The modifier goes to the
    // inner box, so its size and padding decide how large the linen is.
    Box(
        modifier = Modifier.clip(RoundedCornerShape(CornerRadius.large)),
        contentAlignment = Alignment.Center
    ) {
        // matchParentSize lets the canvas fill the outer box without adding to its measured size.
        LinenCanvas(modifier = Modifier.matchParentSize())
        Box(modifier = modifier, contentAlignment = Alignment.Center, content = content)
    }
}
