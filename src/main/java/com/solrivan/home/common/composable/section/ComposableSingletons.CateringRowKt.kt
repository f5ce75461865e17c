/*
 * Holds a fixed composable that previews CateringRow at 300dp wide inside a square surface column.
 * It uses the same sample catering item and no-op navigation callback as the circle card preview.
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

object `ComposableSingletons$CateringRowKt` {
    internal val `lambda$_2099947203`: @Composable () -> Unit = {
        Column(
            Modifier
                .background(MaterialTheme.colors.surface)
                .width(300.dp)
                .aspectRatio(1f)
        ) {
            // This Box has no weight, no size and no content, so it takes no height and the row is
            // laid out from the top of the 300dp square.
            Box(
                Modifier
                    .background(Color.Gray)
            )
            CateringRow(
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
