// Stand-in for the headless consent SDK (com.lansano.otpublishers, not on the class path); see
// OTPublishersHeadlessSDK.kt.
package com.lansano.otpublishers.headless.Public.Response

data class OTResponse(
    val responseType: String,
    val responseCode: Int,
    val responseMessage: String,
    val responseData: String?,
)
