/*
 * Screen destination at route missingPegCreditOnlineOrder with no dialog settings overridden.
 */
package com.solrivan.orderhistory.destination

import com.solrivan.navigation.Destination

object MissingPegCreditOnlineOrderDestination : Destination {
    override fun route(): String {
        return "missingPegCreditOnlineOrder"
    }
}
