/*
 * Declares the locations destination with its route, two deep-link URI patterns and the names of
 * two filter parameters.
 */
package com.solrivan.destination

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink

import com.solrivan.navigation.Destination

object LocationsDestination : Destination {
    override fun route() = "locations"

    /**
     * Each read builds a fresh list, so both the singular and plural URI forms lead to the same
     * route.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink {
                uriPattern = "diner://location"
            },
            navDeepLink {
                uriPattern = "diner://locations"
            }
        )

    const val ODER_TYPE_FILTER_PARAM = "order_type_filter"
    const val AMENITIES_FILTER_PARAM = "amenities_filter"
}
