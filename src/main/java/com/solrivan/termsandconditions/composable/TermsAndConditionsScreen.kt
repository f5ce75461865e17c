/*
 * Hosts the terms screen in a scaffold whose top bar shows the localized title and calls the
 * screen state's navigate-up action on dismiss, while the body shows the latest UI state.
 */
package com.solrivan.termsandconditions.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solrivan.strings.R
import com.solrivan.termsandconditions.state.TermsAndConditionsScreenState
import com.solrivan.termsandconditions.state.rememberTermsAndConditionsScreenState
import com.solrivan.ui.composable.DismissableTopBar

@Composable
fun TermsAndConditionsScreen(screenState: TermsAndConditionsScreenState = rememberTermsAndConditionsScreenState()) {
    // Collecting the flow as Compose state recomposes the screen on each new emission.
    val uiState by screenState.uiState.collectAsState()
    Scaffold(
        topBar = {
            DismissableTopBar(
                title = stringResource(id = R.string.terms_label),
                dismiss = screenState.onNavigateUp
            )
        }, content = {
            Surface(modifier = Modifier.padding(it)) {
                // The surface applies the scaffold's inner padding, so the list starts below the
                // top bar.
                TermsAndConditionsContent(uiState)
            }
        }
    )
}
