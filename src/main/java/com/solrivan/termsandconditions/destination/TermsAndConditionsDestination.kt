/*
 * Names the navigation route under which the terms and conditions screen is registered.
 */
package com.solrivan.termsandconditions.destination

import com.solrivan.navigation.Destination

object TermsAndConditionsDestination : Destination {
    override fun route(): String = "termsAndConditions"
}
