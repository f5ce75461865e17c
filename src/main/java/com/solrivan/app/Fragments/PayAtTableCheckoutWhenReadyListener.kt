/*
 * Once the Marketing Cloud SDK is ready, registers the user's email address as its contact key.
 */
package com.solrivan.app.Fragments

import com.solrivan.app.Utils.Network.Responses.UserDetailsResponse
import com.salesforce.marketingcloud.MarketingCloudSdk

internal class PayAtTableCheckoutWhenReadyListener(private val userDetails: UserDetailsResponse) : MarketingCloudSdk.WhenReadyListener {
    override fun ready(sdk: MarketingCloudSdk) {
        val regManager = sdk.registrationManager
        val editor = regManager.edit()
        // The key is staged on the editor; commit applies it to the registration.
        editor.setContactKey(userDetails.emailaddress)
        editor.commit()
    }
}
