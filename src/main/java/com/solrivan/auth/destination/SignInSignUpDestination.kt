/*
 * Defines the sign-in navigation destination, with an optional login-hint query argument and a
 * deep link that opens it.
 */
package com.solrivan.auth.destination

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.solrivan.navigation.Destination

object SignInSignUpDestination : Destination {
    private const val ROUTE_NAME = "signin"
    const val ARG_LOGIN_HINT = "loginHint"

    /**
     * Gives the pattern the nav graph matches, "signin?loginHint={loginHint}".
     */
    override fun route(): String = "$ROUTE_NAME?${ARG_LOGIN_HINT}={$ARG_LOGIN_HINT}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(ARG_LOGIN_HINT) {
                type = NavType.StringType
                // Nullable, so a route with no hint still matches and the argument comes through
                // as null.
                nullable = true
            }
        )

    private val navDeepLinks = listOf(
        navDeepLink {
            uriPattern = "solrivan://signup"
        }
    )

    override val deepLinks: List<NavDeepLink>
        get() = navDeepLinks

    /**
     * Builds a concrete route: "x" gives "signin?loginHint=x", and null gives "signin?".
     */
    fun signinRoute(loginHint: String? = null) = "$ROUTE_NAME?${loginHint?.run { "$ARG_LOGIN_HINT=$loginHint" } ?: ""}"
}
