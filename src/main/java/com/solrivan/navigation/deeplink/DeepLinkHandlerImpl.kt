/*
 * Opens deep links by parsing the string into a VIEW intent, wrapping it in a task stack and
 * sending it as a pending intent. isDeeplink only compares the URI scheme against a fixed set.
 */
package com.solrivan.navigation.deeplink

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.net.Uri

class DeepLinkHandlerImpl(
    private val context: Context,
) : DeepLinkHandler {

    /**
     * A string with no scheme parses to a null scheme, which is never in the set, so the result is
     * false.
     */
    override fun isDeeplink(deeplink: String): Boolean =
        Uri.parse(deeplink).scheme in SCHEMES

    @Throws(PendingIntent.CanceledException::class)
    override fun process(deeplink: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
        val pendingIntentFlag = PendingIntent.FLAG_IMMUTABLE
        val taskStackBuilder = TaskStackBuilder.create(context)
        // Parent activities declared for the target are placed beneath it, so back leads through
        // them.
        taskStackBuilder.addNextIntentWithParentStack(intent)
        val pendingIntent = taskStackBuilder.getPendingIntent(0, pendingIntentFlag)

        pendingIntent.send(context, 0, null)
    }

    companion object {
        /** The schemes of the nav graph's deep links, which the manifest's link filter takes. */
        private val SCHEMES = setOf("solrivan", "sampleapp", "diner")
    }
}
