/*
 * Screen destination at route missingPegCreditOnStoreVisit that supplies only its route string.
 */
package com.solrivan.orderhistory.destination

import com.solrivan.navigation.Destination

object MissingPegCreditOnStoreVisitDestination : Destination {
    override fun route(): String {
        return "missingPegCreditOnStoreVisit"
    }
}
