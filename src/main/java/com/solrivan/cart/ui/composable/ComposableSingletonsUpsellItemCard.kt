/*
 * Renders a preview of upsell cards in a horizontally scrolling row inside a padded, full-width
 * box. Each card comes from previewUpsellDetails() with a no-op click handler and inProgress
 * false.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object `ComposableSingletons$UpsellItemCardKt` {
    internal val `lambda$1900956169`: @Composable () -> Unit = {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .padding(all = 10.dp)
                .fillMaxWidth()
        ) {
            // Upsell Card's Preview with Multiple Models
            Row(
                modifier = Modifier
                    .height(intrinsicSize = IntrinsicSize.Min)
                    .horizontalScroll(state = rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(space = 10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // With spacedBy(10.dp), this zero-size child still gets a 10dp gap after it,
                // giving the first card a leading margin. For example, three cards make five
                // children and four 10dp gaps.
                Spacer(modifier = Modifier.size(size = 0.dp))
                // Cards follow the order returned; an empty list leaves only the two spacers and
                // one 10dp gap.
                for (it in previewUpsellDetails()) {
                    UpsellItemCard(details = it, onClick = {}, modifier = Modifier, inProgress = false)
                }
                // Mirrors the leading spacer, so the last card keeps a 10dp trailing margin when
                // scrolled to the end.
                Spacer(modifier = Modifier.size(size = 0.dp))
            }
        }
    }
}
