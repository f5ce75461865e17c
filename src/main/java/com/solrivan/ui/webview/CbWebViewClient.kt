/*
 * A WebView client that logs load errors and auth or certificate requests, while still running the
 * default `WebViewClient` handling for each of them. URLs with the app's own scheme, or every URL
 * when `navigateToLinks` is set, are passed to the `navigate` callback instead of being loaded in
 * the WebView.
 */
package com.solrivan.ui.webview

import android.net.http.SslError
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.diamondedge.logging.KmLogging
import com.diamondedge.logging.logging

/**
 * With `navigate` left null, no URL is ever redirected, whatever `navigateToLinks` says.
 */
class CbWebViewClient(
    private val navigate: ((url: String) -> Unit)? = null,
    private val navigateToLinks: Boolean = false
) : WebViewClient() {

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // The default handling cancels the load, so pages with certificate errors are still
        // blocked.
        super.onReceivedSslError(view, handler, error)
        logger.debug { "onReceivedSslError: $error" }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        logger.debug { "onReceivedHttpError" }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        logger.debug { "onReceivedError ${error?.errorCode}, ${error?.description}" }
    }

    override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm)
        logger.debug { "onReceivedHttpAuthRequest" }
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        super.onReceivedClientCertRequest(view, request)
        logger.debug { "onReceivedClientCertRequest" }
    }


    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Without a URL, false lets the WebView handle the request itself.
        val url = request?.url ?: return false

        val stringUrl = url.toString()

        // App deep links, or every link when enabled, are handed to the navigate callback
        val shouldOverride = if ((navigateToLinks || stringUrl.startsWith("solrivan://")) && navigate != null) {
            // Returning true after the callback stops the WebView from loading this URL, so only
            // the app's navigation responds.
            navigate.invoke(stringUrl)
            true
        } else
            super.shouldOverrideUrlLoading(view, request)

        logger.debug { "shouldOverrideUrlLoading: shouldOverride = $shouldOverride, request url= $stringUrl" }

        return shouldOverride
    }

    companion object {
        /**
         * One logger is shared by all client instances.
         */
        private val logger = logging()
    }
}
