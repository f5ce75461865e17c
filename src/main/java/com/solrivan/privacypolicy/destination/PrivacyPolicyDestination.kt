package com.solrivan.privacypolicy.destination

import com.solrivan.navigation.Destination

/*
Our destination for the PrivacyPolicyScreen

Transitions, dialog properties and deep links use the Destination defaults
 */

object PrivacyPolicyDestination: Destination {
    override fun route(): String
	{
		// Route key for this screen; navigation here must use this exact string.
		return "privacyPolicy"
	}
}
