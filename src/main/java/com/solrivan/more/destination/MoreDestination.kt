/*
 * Singleton navigation destination whose route is always the string "more".
 */
package com.solrivan.more.destination

import com.solrivan.navigation.Destination

public object MoreDestination : Destination {

    override fun route(): String =
        "more"
}
