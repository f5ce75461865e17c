/*
 * Shows a bottom action panel with a price label and a large primary button side by side, inside
 * CbPreviewSurface. Three previews place the panel at the bottom of a white box, one of them with
 * the button disabled.
 */
package com.solrivan.menu.itemdetail.options.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.composable.preview.CbPreviewSurface

/**
 * The caller's modifier goes to the Row, not to the surrounding surface; onClick and enabled are
 * passed straight to the button.
 */
@Composable
fun MenuOptionsActionPanel(
    onClick: () -> Unit,
    enabled: Boolean,
    actionTitle: String,
    displayPrice: String,
    modifier: Modifier = Modifier
) = CbPreviewSurface {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 24.dp, bottom = 32.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The price and the button both have weight 1f, so each takes half of the Row's width, and
        // the price is centered within its half.
        Text(
            text = displayPrice,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h3
        )

        // The padding comes after weight, so the 32dp end inset is taken from inside the button's
        // half and keeps its right edge away from the Row's end.
        PrimaryButtonLarge(
            actionTitle,
            onClick = onClick,
            modifier = Modifier
                .weight(1f)
                .padding(end = 32.dp),
            enabled = enabled
        )
    }
}

/**
 * The default arguments let this serve as a preview on its own and as the base for the variants
 * below.
 */
@Composable
@Preview
fun PreviewMenuOptionsActionPanel(
    enabled: Boolean = true,
    actionTitle: String = "Next",
    displayPrice: String = "$999.98"
) = SolriVanTheme {
    // The 200dp box with BottomCenter alignment pins the panel to the bottom.
    Box(modifier = Modifier
        .background(Color.White)
        .height(200.dp),
        contentAlignment = Alignment.BottomCenter) {
        MenuOptionsActionPanel(
            onClick = {},
            enabled = enabled,
            actionTitle = actionTitle,
            displayPrice = displayPrice
        )
    }
}

@Composable
@Preview
fun PreviewMenuOptionsActionPanelEnabled() =
    PreviewMenuOptionsActionPanel()

/**
 * Differs from the enabled preview only in passing enabled = false to the button.
 */
@Composable
@Preview
fun PreviewMenuOptionsActionPanelDisabled() =
    PreviewMenuOptionsActionPanel(enabled = false)
