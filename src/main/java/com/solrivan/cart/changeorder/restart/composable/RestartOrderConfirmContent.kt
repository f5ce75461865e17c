/*
 * Draws a white, rounded confirmation card with a title, a centred body message and two
 * equal-width buttons side by side. The caller passes in two callbacks: the left "no" button calls
 * cancel and the right "yes" button calls accept. The card keeps no state of its own. A preview
 * shows it inside the app theme with empty callbacks.
 */
package com.solrivan.cart.changeorder.restart.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.composable.SecondaryButtonLarge
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

@Composable
internal fun RestartOrderConfirmContent(
    cancel: () -> Unit,
    accept: () -> Unit,
) {
    // Modifier order sets the layout here. The first 10dp horizontal padding comes before
    // background, so the white card stops short of the screen edges. The 20dp padding comes after
    // background, so it falls inside the card. Swapping their order would change where the white
    // fill ends.
    Column(
        modifier = Modifier
            .padding(
                horizontal = 10.dp,
            )
            .fillMaxWidth()
            .background(
                Color.White,
                RoundedCornerShape(CornerRadius.large)
            )
            .padding(
                all = 20.dp
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.confirm),
            style = MaterialTheme.typography.h4
        )
        // The vertical padding of 10dp above and 20dp below separates the body from both the title
        // and the button row. Centring the text keeps wrapped lines aligned with the centred
        // column.
        Text(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 20.dp),
            text = stringResource(id = R.string.confirm_cancellation_body),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(Padding.margin),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons use weight(1f), so they split evenly whatever width remains after the
            // Padding.margin gap, however long their labels are.
            SecondaryButtonLarge(
                text = stringResource(id = R.string.no),
                modifier = Modifier.weight(1f),
                onClick = { cancel() }
            )
            // This button shows no loading state while the restart is in progress.
            PrimaryButtonLarge(
                text = stringResource(id = R.string.yes),
                textColor = MaterialTheme.colors.onPrimary,
                onClick = { accept() },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview_RestartOrderConfirmContent() {
    SolriVanTheme {
        // Empty lambdas let the preview render without any screen state or event handling.
        RestartOrderConfirmContent(
            cancel = {},
            accept = {}
        )
    }
}
