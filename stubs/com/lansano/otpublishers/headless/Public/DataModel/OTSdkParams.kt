// Stand-in for the headless consent SDK (com.lansano.otpublishers, not on the class path); see
// OTPublishersHeadlessSDK.kt.
package com.lansano.otpublishers.headless.Public.DataModel

class OTSdkParams private constructor() {
    class SdkParamsBuilder private constructor() {
        fun build() = OTSdkParams()

        companion object {
            @JvmStatic
            fun newInstance() = SdkParamsBuilder()
        }
    }
}
