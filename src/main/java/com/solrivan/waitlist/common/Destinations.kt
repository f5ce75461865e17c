/*
 * Holds fixed route strings, one nested object per destination.
 */
package com.solrivan.waitlist.common

object Destinations {

    object SelectLocation {
        val route: String = "SelectLocation"
    }

    object PartyInfo {
        val route: String = "PartyInfo"
    }
}
