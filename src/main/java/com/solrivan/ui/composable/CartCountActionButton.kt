/*
 * Draws a round 66 dp cart button that shows a white cart icon with the item count overlaid on it.
 * It uses the app's primary button colours and reads the count aloud through a formatted string
 * resource. A preview renders it with five items.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.color.Button
import com.solrivan.drawables.R
import com.solrivan.strings.R as S
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography

@Composable
fun CartCountActionButton(
    onClick: () -> Unit,
    itemCount: Int,
    modifier: Modifier = Modifier
) {
    // Disabled colours are set for completeness. Because `enabled` is fixed to true below, the
    // normal pair is the one used.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = Button.Primary.normal,
        contentColor = MaterialTheme.colors.onPrimary,
        disabledBackgroundColor = Button.Primary.inactive,
        disabledContentColor = MaterialTheme.colors.onPrimary,
    )

    // Fully qualified because the imported Button is the colour object from
    // com.solrivan.color, which would otherwise shadow the Material composable.
    androidx.compose.material.Button(
        onClick = onClick,
        modifier = modifier.size(66.dp),
        enabled = true,
        shape = CircleShape,
        colors = colors
    ) {
        // Centres both children on the same spot, so the number is drawn on top of the icon rather
        // than beside it.
        Box(
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_cart),
                contentDescription = stringResource(S.string.resume_ordering_semantic, "$itemCount"),
                tint = Color.White
            )
            // A count of zero or less shows an empty string. The 12 dp top padding moves the
            // number below the icon's centre. Its colour matches the button background set above.
            Text(
                text = if (itemCount > 0) "$itemCount" else "",
                modifier = Modifier.padding(top = 12.dp),
                color = Button.Primary.normal,
                textAlign = TextAlign.Center,
                style = CBTypography.h7
            )
        }
    }
}

@Preview
@Composable
private fun PreviewCartCountActionButton() = SolriVanTheme {
    CartCountActionButton(
        onClick = {},
        itemCount = 5
    )
}
