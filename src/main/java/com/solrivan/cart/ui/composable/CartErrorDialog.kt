/*
 * Draws a centred card at 85% of the available width holding a fixed heading, the cart service
 * error text from the cart screen state and a close button. The state comes from
 * rememberCartScreenState for this back stack entry, and collectAsState recomposes the dialog each
 * time uiState emits a new value.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.cart.ui.state.rememberCartScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.SecondaryButtonLarge

/**
 * Shows the cart service error that CartViewModel wrote to cartServiceError before opening this
 * dialog; the button closes it.
 */
@Composable
fun CartErrorDialog(navController: NavController, backStackEntry: NavBackStackEntry) {
    val screenState = rememberCartScreenState(navController, backStackEntry)
    val uiState by screenState.uiState.collectAsState()
    // background comes before padding, so the rounded surface also covers the 16 dp inset around
    // the content.
    Box(
        modifier = Modifier
            .fillMaxWidth(0.85f)
            .background(color = MaterialTheme.colors.surface, RoundedCornerShape(12.dp))
            .padding(16.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.something_went_wrong),
                style = MaterialTheme.typography.h3,
                color = MaterialTheme.colors.onSurface,
            )
            // The error is shown exactly as stored; an empty string still leaves its 12 dp and 16
            // dp of padding as a gap between heading and button.
            Text(
                text = uiState.cartServiceError,
                modifier = Modifier.padding(top = 12.dp, bottom = 16.dp),
                style = MaterialTheme.typography.body1,
                color = MaterialTheme.colors.onSurface,
                textAlign = TextAlign.Center
            )
            // Closing goes through screenState.dismiss rather than the NavController directly.
            SecondaryButtonLarge(
                text = stringResource(R.string.close),
                onClick = { screenState.dismiss() },
            )
        }
    }
}
