/*
 * Screen destination at route missingPegCreditInfo that keeps Destination's default
 * dialogProperties.
 */
package com.solrivan.orderhistory.destination

import com.solrivan.navigation.Destination

object MissingPegCreditInfoScreenDestination : Destination {
    override fun route(): String {
        return "missingPegCreditInfo"
    }
}
