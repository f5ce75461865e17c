/*
 * Defines the route names for the home feature: the nested graph route, the home screen route that
 * starts it, and a deep-link pattern for the home URI.
 */
package com.solrivan.home.destination

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.solrivan.navigation.Destination

object HomeDestination : Destination {
    override fun route(): String = "homeGraph"

    fun homeScreenRoute(): String = "homeScreen"

    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink { uriPattern = "exampleapp://home" }
        )
}
