/*
 * Resolves a route string against a navigation graph's destinations.
 */
package com.solrivan.navigation

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph

/**
 * Wraps the route as a deep-link URI for the graph's deep-link matcher, which returns null when
 * nothing matches.
 */
fun NavGraph.matchRoute(route: String) = Uri.parse(NavDestination.createRoute(route))
    .let(NavDeepLinkRequest.Builder::fromUri)
    .build()
    .run(::matchDeepLink)

fun NavController.matchRoute(route: String) = graph.matchRoute(route)
