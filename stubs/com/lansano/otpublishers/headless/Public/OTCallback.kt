// Stand-in for the headless consent SDK (com.lansano.otpublishers, not on the class path); see
// OTPublishersHeadlessSDK.kt.
package com.lansano.otpublishers.headless.Public

import com.lansano.otpublishers.headless.Public.Response.OTResponse

interface OTCallback {
    fun onSuccess(otSuccessResponse: OTResponse)
    fun onFailure(otErrorResponse: OTResponse)
}
