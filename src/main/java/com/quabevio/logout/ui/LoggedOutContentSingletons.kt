/*
 * Holds shared composable lambdas for the logged-out screen, either on its own or wrapped in a
 * Surface.
 */
package com.quabevio.logout.ui

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

object LoggedOutContentSingletons {
    /**
     * Reads loggedOutContent only when composed, so declaring it later in the object is fine.
     */
    val surfaceWithLoggedOutContent: @Composable () -> Unit = {
        Surface(content = loggedOutContent)
    }

    val loggedOutContent: @Composable () -> Unit = {
        LoggedOutContent({})
    }
}
