/*
 * Shows the policy HTML in one WebView, placed as the single item of a full-size lazy column with
 * horizontal margin. The factory builds the WebView once and gives its client the navigate
 * callback. The update block then loads state.text into that same view whenever the state it reads
 * changes.
 */
package com.solrivan.privacypolicy.composable

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.solrivan.privacypolicy.state.PrivacyPolicyUiState
import com.solrivan.ui.style.Padding
import com.solrivan.ui.webview.CbWebViewClient

@Composable
fun PrivacyPolicyContent(
    state: PrivacyPolicyUiState,
    navigate: (String) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = Padding.margin),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A fixed key gives the item a stable identity, so the WebView is kept rather than
        // rebuilt.
        item(key = "TextKey") {
            // Update loads state.text as UTF-8 HTML with a null base URL; before any policy
            // arrives, text is empty and a blank page is shown.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        webViewClient = CbWebViewClient(navigate, true)
                        // The WebView asks to match its parent in both width and height.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                },
                update = {
                    it.loadDataWithBaseURL(null, state.text, "text/html", "utf-8", null)
                }
            )
        }
    }
}
