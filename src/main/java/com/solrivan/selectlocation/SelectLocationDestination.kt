/*
 * Builds the navigation route for the location picker: a template with placeholders for
 * registering the screen, and a concrete route carrying a URL-encoded return route and a title
 * resource id.
 */
package com.solrivan.selectlocation

import com.solrivan.navigation.Destination
import java.net.URLEncoder

object SelectLocationDestination : Destination {
    private const val ROUTE_NAME = "selectLocation"
    const val ARG_RETURN_ROUTE = "returnRoute"
    const val ARG_TITLE_RES = "titleRes"

    override fun route() = "$ROUTE_NAME?$ARG_RETURN_ROUTE={$ARG_RETURN_ROUTE}&$ARG_TITLE_RES={$ARG_TITLE_RES}"

    fun route(returnRoute: String, titleRes: Int): String {
        // Encoding keeps characters such as '?' and '&' in the return route from splitting this
        // query string; SelectLocationViewModel decodes it again.
        val encodedReturnRoute = URLEncoder.encode(returnRoute, "utf-8")
        return "$ROUTE_NAME?$ARG_RETURN_ROUTE=$encodedReturnRoute&$ARG_TITLE_RES=$titleRes&"
    }
}
