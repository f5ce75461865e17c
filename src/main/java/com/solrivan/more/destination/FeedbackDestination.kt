/*
 * Gives the feedback dialog its route and dialog properties, turning off platform default width so
 * the dialog content sets its own width.
 */
package com.solrivan.more.destination

import androidx.compose.ui.window.DialogProperties
import com.solrivan.navigation.Destination

/**
 * Feedback dialog navigation destination.
 */
internal object FeedbackDestination : Destination {

    /** {@inheritDoc} */
    override fun route(): String {
        // The More tab graph registers the feedback dialog under this exact string.
        return "moreFeedback"
    }

    /** {@inheritDoc} **/
    override val dialogProperties: DialogProperties
        get() = DialogProperties(
            usePlatformDefaultWidth = false
        )
}
