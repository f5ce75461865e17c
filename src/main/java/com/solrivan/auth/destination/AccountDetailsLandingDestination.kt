/*
 * Gives the account details landing screen its route name, returned both through the Destination
 * contract and by a direct accessor.
 */
package com.solrivan.auth.destination

import com.solrivan.navigation.Destination

public object AccountDetailsLandingDestination : Destination {
    private const val ROUTE_NAME = "accountDetails"
    override fun route(): String = ROUTE_NAME
    public fun accountLandingRoute(): String = route()
}
