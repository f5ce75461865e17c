/*
 * Declares checking for a deep link and launching one; launching may throw
 * PendingIntent.CanceledException.
 */
package com.solrivan.navigation.deeplink

import android.app.PendingIntent

interface DeepLinkHandler {

    @Throws(PendingIntent.CanceledException::class)
    fun process(deeplink: String)

    fun isDeeplink(deeplink: String): Boolean
}
