/*
 * Shows RewardsQRContent in the IDE preview with a fixed sample state and a do-nothing navigation
 * callback, padded by the shared margin.
 */
package com.solrivan.rewards.qr.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.solrivan.rewards.qr.state.RewardsQRUiState
import com.solrivan.ui.style.Padding

@Preview
@Composable
fun RewardsQRContentPreview() {
    // The remember keeps the empty lambda's identity across recompositions.
    RewardsQRContent(
        state = RewardsQRUiState(
            "some.email@example.com",
            "Jane Doe",
            "2023"
        ),
        onNavigateUp = remember { { } },
        modifier = Modifier.padding(Padding.margin)
    )
}
