/*
 * Draws a full-screen error overlay for a failed loyalty-points result. A nearly opaque white
 * backdrop holds a header at the top and a centered block with the title, an optional subtitle,
 * the body and one button. The texts come from the Failure object. The same onNavigateUp callback
 * goes to both the header and the button, so either one leaves the screen the same way.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.services.model.loyalty.LoyaltyPointsFailureReason
import com.solrivan.services.model.loyalty.LoyaltyPointsResult
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.PrimaryButtonLarge

@Composable
fun ScanReceiptGenericErrorContent(
    content: LoyaltyPointsResult.Failure,
    onNavigateUp: () -> Unit,
) {
    // Header and Column are layered inside the Box rather than stacked, so the centered block is
    // placed against the full screen height, not the space below the header.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.White.copy(alpha = 0.9f))
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Header(onNavigateUp)
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(text = content.title, style = MaterialTheme.typography.h1)
            // When subtitle is null no Text is emitted, so the title sits directly above the body.
            content.subtitle?.let {
                Text(text = it, style = MaterialTheme.typography.h4)
            }
            // The 4dp top padding separates the body from the text above it, and the 36dp bottom
            // padding holds the button away from it.
            Text(
                text = content.body,
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 4.dp,
                    end = 0.dp,
                    bottom = 36.dp,
                ),
                style = MaterialTheme.typography.body1,
            )

            PrimaryButtonLarge(
                text = content.primaryButton,
                onClick = onNavigateUp,
                modifier = Modifier
                    .padding(horizontal = 40.dp)
                    .wrapContentWidth()
                    .align(alignment = Alignment.CenterHorizontally),
            )
        }
    }
}

/**
 * The preview uses sample texts inside the app theme, and its trailing empty lambda is
 * onNavigateUp, so clicking does nothing.
 */
@Preview(name = "Scan Receipt Error Content")
@Composable
private fun PreviewScanReceiptGenericErrorContent() {
    SolriVanTheme {
        ScanReceiptGenericErrorContent(
            LoyaltyPointsResult.Failure(
                title = "Oops!",
                body = "This is embarrassing...",
                subtitle = "We're sorry!",
                reason = LoyaltyPointsFailureReason.EarnFailed,
                primaryButton = "An error occurred",
            ),
        ) {}
    }
}
