package com.solrivan.webview

import android.app.Application
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.SavedStateHandle
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.navigation.NavigationEvent
import com.solrivan.navigation.NavigatorImpl
import com.solrivan.navigation.deeplink.DeepLinkHandlerImpl
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.webview.CbWebViewClient
import com.solrivan.webview.composable.WebViewScreen
import com.solrivan.webview.destination.WebviewDestination
import com.solrivan.webview.state.WebviewScreenState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebviewTest {
    @get:Rule val compose = createComposeRule()

    @After fun tearDown() { stopKoin() }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /** The route's arguments as the nav host hands them to the screen's saved state. */
    private fun argsOf(route: String): SavedStateHandle {
        val uri = Uri.parse("http://host/$route")
        return SavedStateHandle(uri.queryParameterNames.associateWith { uri.getQueryParameter(it) })
    }

    @Test
    fun pageLoadsAndHandsAppLinksBackToTheNavigator() {
        val navigator = NavigatorImpl(DeepLinkHandlerImpl(RuntimeEnvironment.getApplication()))
        val route = WebviewDestination.route("https://www.example.com/help?a=1&b=2", "Help")
        val viewModel = WebViewViewModel(argsOf(route), navigator, CoroutineDispatchers())
        val state = WebviewScreenState(
            uiState = viewModel.state,
            onNavigateUp = { viewModel.navigateUp() },
            onNavigate = { viewModel.navigate(it) },
        )
        compose.setContent { SolriVanTheme { WebViewScreen(state) } }
        compose.waitForIdle()
        assertEquals("https://www.example.com/help?a=1&b=2", viewModel.state.value.url)
        compose.onNodeWithText("HELP").assertExists()

        val client = CbWebViewClient(state.onNavigate)
        assertTrue(client.shouldOverrideUrlLoading(null, request("solrivan://rewards")))
        val event = runBlocking { navigator.destinations.first() }
        assertEquals("solrivan://rewards", (event as NavigationEvent.DeepLink).uri.toString())
        assertFalse(client.shouldOverrideUrlLoading(null, request("https://www.example.com/next")))
    }
}
