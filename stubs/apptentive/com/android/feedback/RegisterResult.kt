// Stand-in for the Apptentive feedback SDK (not on the class path); see Apptentive.kt.
package apptentive.com.android.feedback

sealed class RegisterResult {
    object Success : RegisterResult()
    data class Failure(val message: String, val responseCode: Int) : RegisterResult()
    data class Exception(val error: Throwable) : RegisterResult()
}
