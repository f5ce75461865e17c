/*
 * Shows a full-screen, scrollable list of feature flags, each with an on/off switch, read from a
 * state holder's UI state. Toggling a switch sends an UpdateFlag event to that holder, and the top
 * bar's back action calls popScreen, so the screen itself only renders state and forwards events.
 */
package com.solrivan.featureflags.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.ui.composable.DismissableTopBar

@Composable
fun FeatureFlagsScreen(
    screenState: FeatureFlagScreenState = rememberFeatureFlagsScreenState(),
) {
    // Each new uiState emission triggers recomposition of the list.
    val uiState by screenState.uiState.collectAsState()

    Column(modifier = Modifier.fillMaxSize()) {
        DismissableTopBar(
            title = "Feature Flags",
            navigateUp = { screenState.popScreen() },
        )

        LazyColumn(
            modifier = Modifier.padding(top = 20.dp),
        ) {
            items(items = uiState.flags) { flagInfo ->
                FeatureFlagItem(flagInfo, screenState::dispatch)
            }
        }
    }
}

@Composable
private fun FeatureFlagItem(
    info: FeatureFlagInfo,
    onEvent: (uiEvent: FeatureFlagsUiEvent) -> Unit,
) {
    Row(modifier = Modifier.padding(bottom = 20.dp, start = 20.dp, end = 20.dp)) {
        // Weight 1f lets the label take the leftover width, pushing the switch to the row's end.
        Text(text = info.flag, modifier = Modifier.weight(1f))
        // The switch is controlled by info.value, so it changes position only after the holder
        // publishes updated state.
        Switch(
            checked = info.value,
            onCheckedChange = { onEvent(FeatureFlagsUiEvent.UpdateFlag(info.flag, it)) },
        )
    }
}
