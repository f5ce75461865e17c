package com.solrivan.navigation

import android.app.PendingIntent
import android.net.Uri
import androidx.navigation.NavOptionsBuilder
import com.solrivan.navigation.deeplink.DeepLinkHandler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import timber.log.Timber

/**
 * Regex group indexes; group 0 is the whole match.
 */
private const val SCHEME_POS = 1
private const val PATH_POS = 2

/**
 * Central part of navigation.
 *
 * The Navigator sends NavigationEvents into a channel, which feeds the [destinations] flow.
 * The collecting part and the emitting part are separated.
 */
class NavigatorImpl(private val deepLinkHandler: DeepLinkHandler) : Navigator {

    private val uriRegex by lazy { Regex("(\\w+):/?/?([^\\s]+)") }

    /**
     * Unlimited buffer: an event sent before its collector starts (a deep link at cold start) or
     * while it is busy waits in order until it is collected.
     */
    private val events = Channel<NavigationEvent>(Channel.UNLIMITED)

    /*
     * The flow which emits navigation events. It is a flow created from the events channel.
     */
    override val destinations = events.receiveAsFlow()

    override fun navigateUp(): Boolean {
        return events.trySend(NavigationEvent.NavigateUp).isSuccess
    }

    override fun popBackStack() {
        events.trySend(NavigationEvent.PopBackStack)
    }

    override fun popUpTo(route: String, inclusive: Boolean, saveState: Boolean) {
        events.trySend(NavigationEvent.PopUpTo(route, inclusive, saveState))
    }

    override fun navigate(route: String, builder: NavOptionsBuilder.() -> Unit): Boolean {
        Timber.v("Navigating to route: `$route`")
        // Deeplinks are checked before uri parsing, so they are never sent as ViewUri.
        if (deepLinkHandler.isDeeplink(route)) {
            events.trySend(NavigationEvent.DeepLink(Uri.parse(route)))
            return true
        }

        // Null means an event was already sent; true is returned even if that send failed.
        val cleanedRoute = navigateIfUri(route) ?: return true

        return events.trySend(
            NavigationEvent.Directions(
                cleanedRoute,
                builder,
            ),
        ).isSuccess
    }

    override fun navigateClearTop(
        route: String,
        builder: NavOptionsBuilder.() -> Unit,
    ): Boolean {
        Timber.v("Navigating to route (clear top): `$route`")
        // Unlike navigate, there is no deeplink check, so a deeplink goes through uri handling.
        val cleanedRoute = navigateIfUri(route) ?: return true

        return events.trySend(
            NavigationEvent.ClearTop(
                cleanedRoute,
                builder,
            ),
        ).isSuccess
    }

    @Throws(PendingIntent.CanceledException::class)
    override fun deeplinkTo(deeplink: String) {
        deepLinkHandler.process(deeplink)
    }

    /**
     * Looks for the string that could be a uri; whether it's an internal route, external
     * link, or email.
     *
     * @return the path if the uri uses the app's own scheme, or the route itself if it is not a uri.
     * If we recognize the text as an email or another uri, we send an event to open it directly
     * and return null.
     */
    private fun navigateIfUri(route: String): String? {
        val uriParts = uriRegex.matchEntire(route)?.groupValues

        uriParts?.let {
            val scheme = uriParts[SCHEME_POS]
            val path = uriParts[PATH_POS]
            Timber.v("Route is a uri, scheme: $scheme, path: $path")

            return if (uriParts[SCHEME_POS] == CB_URI_SCHEME) {
                uriParts[PATH_POS]
            } else if (Uri.parse(route).scheme == EMAIL_SCHEME) {
                events.trySend(NavigationEvent.SendEmailUri(Uri.parse(route)))
                null
            } else {
                events.trySend(NavigationEvent.ViewUri(Uri.parse(route)))
                null
            }
        }

        return route
    }
}
