/*
 * Supplies the route of the account navigation graph built in accountGraph.
 */
package com.solrivan.account.destination

import com.solrivan.navigation.Destination

object AccountDestination: Destination {
    override fun route(): String = "accountz"
}
