/*
 * Renders the privacy policy screen: it collects the screen state's StateFlow, shows a top bar
 * whose dismiss calls onNavigateUp, and passes the current state and onNavigate callback to
 * PrivacyPolicyContent inside a surface padded by the scaffold.
 */
package com.solrivan.privacypolicy.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solrivan.privacypolicy.state.PrivacyPolicyScreenState
import com.solrivan.privacypolicy.state.rememberPrivacyPolicyScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar

@Composable
fun PrivacyPolicyScreen(screenState: PrivacyPolicyScreenState = rememberPrivacyPolicyScreenState()) {
    // Any new PrivacyPolicyUiState the view model publishes recomposes this screen with the new
    // values.
    val uiState by screenState.uiState.collectAsState()

    Scaffold(
        topBar = {
            DismissableTopBar(dismiss = screenState.onNavigateUp, title = stringResource(id = R.string.privacy_label))
        }
    ) { innerPadding ->
        Surface(modifier = Modifier.padding(innerPadding)) {
            PrivacyPolicyContent(state = uiState, navigate = screenState.onNavigate)
        }
    }
}
