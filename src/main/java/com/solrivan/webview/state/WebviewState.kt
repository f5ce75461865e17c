/*
 * Adapts WebViewViewModel into the WebviewScreenState the screen uses. Its state flow is passed
 * through as it is, and both callbacks forward to the view model's navigation calls.
 */
package com.solrivan.webview.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solrivan.ui.UiEvent
import com.solrivan.ui.UiState
import com.solrivan.webview.WebViewViewModel
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.viewmodel.koinViewModel

data class WebviewUiState(
    val title: String = "",
    val url: String = "",
) : UiState

sealed interface WebviewEvent : UiEvent

/**
 * What the web page screen reads and calls: its state, going back, and handing a link on.
 */
class WebviewScreenState(
    val uiState: StateFlow<WebviewUiState>,
    val onNavigateUp: () -> Unit,
    val onNavigate: (String) -> Unit,
)

/**
 * Keyed on the view model, so a new holder is built only when a different view model is supplied;
 * by default the view model is resolved through Koin.
 */
@Composable
fun rememberWebviewScreenState(
    viewModel: WebViewViewModel = koinViewModel(),
): WebviewScreenState = remember(viewModel) {
    WebviewScreenState(
        uiState = viewModel.state,
        onNavigateUp = { viewModel.navigateUp() },
        onNavigate = { route -> viewModel.navigate(route) },
    )
}
