package com.solrivan.more.destination

import com.solrivan.navigation.Destination

/**
 * More tab navigation destination.
 */
internal object MoreTabDestination : Destination {

    /** {@inheritDoc} */
    override fun route(): String {
        // Route of the nested graph; navigating here opens its start destination, moreScreen.
        return "more"
    }
}
