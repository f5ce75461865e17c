// Stand-in for the Apptentive feedback SDK (not on the class path); see Apptentive.kt.
package apptentive.com.android.feedback

import android.app.Activity

interface ApptentiveActivityInfo {
    fun getApptentiveActivityInfo(): Activity
}
