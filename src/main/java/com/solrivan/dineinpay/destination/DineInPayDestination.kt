/*
 * Supplies the fixed route string that identifies the dine-in pay feature for navigation.
 */
package com.solrivan.dineinpay.destination

import com.solrivan.navigation.Destination

object DineInPayDestination : Destination {
    override fun route(): String = "dineInPay"
}
