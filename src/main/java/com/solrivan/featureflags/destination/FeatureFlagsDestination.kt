/*
 * Supplies the fixed route string for the feature-flags destination.
 */
package com.solrivan.featureflags.destination

import com.solrivan.navigation.Destination

internal object FeatureFlagsDestination: Destination {
    override fun route(): String = "featureflags"
}
