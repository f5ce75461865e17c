/*
 * Declares the account-deletion destination as a dialog route that is not held to the platform's
 * default dialog width.
 */
package com.solrivan.account.common

import androidx.compose.ui.window.DialogProperties

import com.solrivan.navigation.Destination

object AccountDeleteDestination : Destination {
    override fun route() = "accountDelete"

    override val dialogProperties: DialogProperties
        get() = DialogProperties(usePlatformDefaultWidth = false)
}
