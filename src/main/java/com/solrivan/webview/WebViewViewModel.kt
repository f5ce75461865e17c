/*
 * Holds the web view screen's state and forwards navigation calls to the injected navigator by
 * delegation. It sets the title and URL once, from the saved navigation arguments, when the view
 * model is created.
 */
package com.solrivan.webview

import androidx.lifecycle.SavedStateHandle

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.navigation.Navigator
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.webview.state.WebviewEvent
import com.solrivan.webview.state.WebviewUiState

import java.net.URLDecoder

class WebViewViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val navigator: Navigator,
    private val dispatchers: CoroutineDispatchers,
) : BaseViewModel<WebviewUiState, WebviewEvent, UiEffect>(
    initialState = WebviewUiState(),
),
    Navigator by navigator {

    // URL is URI encoded
    private val argUrl: String?
        get() = savedStateHandle.get<String>("url")?.let { URLDecoder.decode(it, "utf-8") }

    /**
     * A missing title argument becomes an empty string instead of null.
     */
    private val argTitle: String
        get() = savedStateHandle.get<String>("title").orEmpty()

    init {
        // A missing url argument leaves the URL empty, and the screen then loads nothing.
        setState {
            copy(
                title = argTitle,
                url = argUrl.orEmpty(),
            )
        }
    }
}
