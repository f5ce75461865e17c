// Stand-in for the Apptentive feedback SDK (not on the class path). It talks to no feedback
// service and shows no survey: registration checks the key and signature it is given, and engaged
// events are kept in memory (in order) while the SDK is registered and an activity is attached.
package apptentive.com.android.feedback

import android.app.Application

object Apptentive {

    /** One engaged event. */
    data class Engagement(val eventName: String, val customData: Map<String, Any?>?)

    @Volatile
    private var registered = false
    @Volatile
    private var activityInfo: ApptentiveActivityInfo? = null
    private val engaged = mutableListOf<Engagement>()

    val engagements: List<Engagement> get() = synchronized(engaged) { engaged.toList() }

    fun register(application: Application, configuration: ApptentiveConfiguration, callback: (RegisterResult) -> Unit) {
        val result = if (configuration.apptentiveKey.isBlank() || configuration.apptentiveSignature.isBlank()) {
            RegisterResult.Failure("Apptentive key or signature is missing", 401)
        } else {
            registered = true
            RegisterResult.Success
        }
        callback(result)
    }

    fun registerApptentiveActivityInfoCallback(apptentiveActivityInfo: ApptentiveActivityInfo) {
        activityInfo = apptentiveActivityInfo
    }

    fun unregisterApptentiveActivityInfoCallback() {
        activityInfo = null
    }

    fun engage(eventName: String, customData: Map<String, Any?>? = null) {
        if (!registered || activityInfo == null) return
        synchronized(engaged) { engaged += Engagement(eventName, customData) }
    }
}
