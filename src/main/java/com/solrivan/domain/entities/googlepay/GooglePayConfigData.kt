/*
 * Holds Google Pay gateway and merchant settings for two processors; the defaults are empty
 * strings with test mode on.
 */
package com.solrivan.domain.entities.googlepay

data class GooglePayConfigData(
    val spreedlyGooglePayGateway: String = "",
    val spreedlyGooglePayMerchantId: String = "",
    val freedomPayGooglePayGateway: String = "",
    val freedomPayGooglePayMerchantId: String = "",
    val googlePayIsTestEnvironment: Boolean = true
)
