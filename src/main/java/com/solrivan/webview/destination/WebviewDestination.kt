/*
 * Builds navigation routes for the in-app web page: a pattern with optional url and title query
 * arguments for the graph, and a concrete route with both values URL-encoded.
 */
package com.solrivan.webview.destination

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.solrivan.navigation.Destination
import java.net.URLEncoder

/**
 * The in-app web page. The url travels URL-encoded, the view model decodes it.
 */
object WebviewDestination : Destination {
    private const val ROUTE = "webview"
    const val ARG_URL = "url"
    const val ARG_TITLE = "title"

    override fun route() = "$ROUTE?$ARG_URL={$ARG_URL}&$ARG_TITLE={$ARG_TITLE}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(ARG_URL) { type = NavType.StringType; nullable = true },
            navArgument(ARG_TITLE) { type = NavType.StringType; nullable = true },
        )

    /**
     * Encoding keeps characters such as & and ? in the url from splitting the query. The default
     * empty title still yields "title=".
     */
    fun route(url: String, title: String = ""): String =
        "$ROUTE?$ARG_URL=${URLEncoder.encode(url, "utf-8")}&$ARG_TITLE=${URLEncoder.encode(title, "utf-8")}"
}
