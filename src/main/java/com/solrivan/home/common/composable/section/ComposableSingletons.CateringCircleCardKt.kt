/*
 * Holds a fixed composable that previews CateringCircleCard inside a 150dp square surface column.
 * The card uses sample catering text, a default Style and a navigation callback that does nothing.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solrivan.home.common.state.HomeScreenSection
import com.solrivan.services.model.content.Style

object `ComposableSingletons$CateringCircleCardKt` {
    internal val `lambda$_1319536057`: @Composable () -> Unit = {
        // Square preview column: a gray filler takes the space above the card
        Column(
            Modifier
                .background(MaterialTheme.colors.surface)
                .width(150.dp)
                .aspectRatio(1f)
        ) {
            // weight(1f) gives this Box all the height the card leaves unused, so in the 150dp
            // square the card is pushed down to the bottom edge.
            Box(
                Modifier
                    .weight(1f)
                    .background(Color.Gray)
            )
            // Column measures this unweighted card first, then gives the leftover height of the
            // square to the Box above it.
            CateringCircleCard(
                onNavigate = { },
                linkOutItem = HomeScreenSection.LinkOutItem(
                    id = "",
                    hideOnLoggedIn = false,
                    title = "Catering",
                    style = Style(),
                    body = "for a crowd?"
                )
            )
        }
    }
}
