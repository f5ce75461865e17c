/*
 * Defines the waitlist navigation destination. It has a route template with an optional store
 * argument, a deep link on the bare route name, and a builder that makes concrete routes by
 * appending a store as encoded JSON.
 */
package com.solrivan.waitlistdestination

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink

import com.solrivan.domain.extension.toEncodedJson
import com.solrivan.navigation.Destination
import com.solrivan.services.model.location.Location

object WaitlistDestination : Destination {

    const val ARG_STORE = "store"

    private const val ROUTE_NAME = "waitlist"
    override fun route(): String = "$ROUTE_NAME?$ARG_STORE={$ARG_STORE}"

    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink {
                uriPattern = "solrivan://$ROUTE_NAME"
            },
        )

    /**
     * @param store When passed, added to the route as an encoded JSON argument
     */
    fun waitlistRoute(
        store: Location? = null,
    ): String = buildString {
        append("${ROUTE_NAME}?")
        if (store != null) {
            // For example, a store gives waitlist?store=<encoded JSON>& and null gives waitlist?
            // alone.
            append("$ARG_STORE=${store.toEncodedJson()}&")
        }
    }
}
