// Stand-in for the Salesforce Marketing Cloud SDK (not on the class path); see MarketingCloudSdk.kt.
package com.salesforce.marketingcloud

class InitializationStatus internal constructor(private val status: Status) {
    enum class Status { SUCCESS }

    fun status(): Status = status
}
