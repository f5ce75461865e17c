/*
 * Shows a logout confirmation prompt: a centered heading above a row of two equal-width buttons, a
 * "not now" button on the left and a logout button on the right. The composable holds no state and
 * only forwards taps to the dismiss and logout callbacks its caller supplies.
 */
package com.quabevio.logout.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.composable.SecondaryButtonLarge

@Composable
fun LogoutConfirmationContent(dismiss: () -> Unit, logout: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.are_you_sure),
            modifier = Modifier.padding(top = 47.dp, bottom = 33.dp),
            style = MaterialTheme.typography.h3
        )

        // The two padding calls stack: 20 dp on each side, then 37 dp below the buttons.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 37.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons use weight(1f), so they split the leftover width equally; on a 360 dp
            // row that is (360 - 40 - 15) / 2 = 152.5 dp each.
            SecondaryButtonLarge(text = stringResource(R.string.not_now),
                onClick = { dismiss() }, modifier = Modifier.weight(1f),
                textStyle = MaterialTheme.typography.h5)

            Spacer(Modifier.width(15.dp))

            // Only the secondary button sets textStyle, so this one keeps its own default text
            // style.
            PrimaryButtonLarge(text = stringResource(R.string.logout),
                onClick = { logout() }, modifier = Modifier.weight(1f))
        }
    }
}
