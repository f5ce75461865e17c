/*
 * Declares the logout navigation destination, which is reached by the route "logout" and shown as
 * a dialog.
 */
package com.solrivan.logout.destination

import androidx.compose.ui.window.DialogProperties

import com.solrivan.navigation.Destination

object LogoutDestination : Destination {

    /**
     * Each read builds a new DialogProperties. Turning off the platform default width lets the
     * dialog content set its own width.
     */
    override val dialogProperties: DialogProperties
        get() = DialogProperties(usePlatformDefaultWidth = false)

    override fun route() = "logout"
}
