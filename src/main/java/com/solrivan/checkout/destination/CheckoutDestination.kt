/*
 * Provides the fixed route string that names the nested checkout navigation graph.
 */
package com.solrivan.checkout.destination

import com.solrivan.navigation.Destination

object CheckoutDestination : Destination {
  override fun route() = "checkout"
}
