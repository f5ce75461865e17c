/*
 * Shows a modal notice that the selected store is temporarily closed, with an uppercased heading,
 * a centered message and a full-width confirm button. The button only forwards to onClick, so the
 * dialog stays on screen until the caller stops composing it.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.solrivan.strings.R

@Composable
fun TemporarilyClosedAlertDialog(onClick: () -> Unit) {
    Dialog(
        onDismissRequest = { },
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(0.85f).wrapContentHeight()
                .background(color = MaterialTheme.colors.surface, RoundedCornerShape(12.dp))
                .padding(16.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.oh_biscuits).uppercase(),
                    style = MaterialTheme.typography.h1.copy(fontSize = 29.sp),
                    color = MaterialTheme.colors.onSurface,
                )

                Text(
                    text = stringResource(R.string.the_store_you_selected_is_temp_closed),
                    modifier = Modifier.padding(top = 12.dp, bottom = 16.dp),
                    style = MaterialTheme.typography.body1,
                    color = MaterialTheme.colors.onSurface,
                    textAlign = TextAlign.Center
                )

                // fillMaxWidth makes the button span the card's width inside its padding.
                SecondaryButtonLarge(
                    text = stringResource(R.string.okay),
                    onClick = {
                        onClick()
                    },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
