// Stand-in for the Apptentive feedback SDK (not on the class path); see Apptentive.kt.
package apptentive.com.android.feedback

class ApptentiveConfiguration(val apptentiveKey: String, val apptentiveSignature: String)
