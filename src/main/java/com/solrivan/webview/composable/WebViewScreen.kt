/*
 * Shows a scaffold with a dismissable top bar and, when the UI state holds a non-empty URL, an
 * embedded Android WebView that loads it. The title and URL come from the screen state's UI flow.
 * Navigating up and in-page navigation go to that state's callbacks. The WebView is built in the
 * AndroidView factory, so its settings and its first load happen when the view is created.
 */
package com.solrivan.webview.composable

import android.webkit.WebSettings
import android.webkit.WebView

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

import com.solrivan.ui.composable.DismissableTopBar
import com.solrivan.ui.webview.CbWebViewClient
import com.solrivan.webview.state.WebviewScreenState
import com.solrivan.webview.state.rememberWebviewScreenState
import com.diamondedge.logging.logging

private val logger = logging("WebViewScreen")

@Composable
fun WebViewScreen(
    state: WebviewScreenState = rememberWebviewScreenState(),
) {
    // Recomposes each time the state's UI flow emits a new title or URL.
    val uiState by state.uiState.collectAsState()
    val context = LocalContext.current

    Scaffold(
        topBar = {
            DismissableTopBar(
                navigateUp = state.onNavigateUp,
                title = uiState.title,
            )
        },
    ) { innerPadding ->
        Surface(
            modifier = Modifier.padding(innerPadding),
        ) {
            // While the URL is empty, no web view is created at all.
            if (uiState.url.isNotEmpty()) {
                AndroidView(
                    factory = {
                        WebView(context).apply {
                            // Gives the screen state's onNavigate callback to the client.
                            webViewClient = CbWebViewClient(state.onNavigate)
                            settings.apply {
                                javaScriptEnabled = true
                                useWideViewPort = true
                                allowContentAccess = true
                                allowUniversalAccessFromFileURLs = false
                                allowFileAccess = true
                                loadsImagesAutomatically = true
                                allowFileAccessFromFileURLs = false
                                // Pages are always loaded from the network instead of the HTTP
                                // cache.
                                cacheMode = WebSettings.LOAD_NO_CACHE
                                domStorageEnabled = true
                                databaseEnabled = true
                            }
                            logger.debug { "web: load ${uiState.url}" }
                            // Loads the URL that the state held when the factory ran.
                            loadUrl(uiState.url)
                        }
                    },
                    modifier = Modifier.fillMaxHeight(),
                )
            }
        }
    }
}
