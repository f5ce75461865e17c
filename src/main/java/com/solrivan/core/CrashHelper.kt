package com.solrivan.core

import android.util.Log
import com.diamondedge.logging.logging
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Centralized crash reporting helper
 * Supports both recording exceptions and logging messages with optional context data
 */
object CrashHelper {
    private val logging = logging()
    /**
     * The Crashlytics instance is fetched on first use, not when this object is initialized.
     */
    private val crashlytics: FirebaseCrashlytics by lazy { FirebaseCrashlytics.getInstance() }

    fun recordException(throwable: Throwable) {
        // The breadcrumb is logged first so it precedes the recorded exception in the report.
        reportWarningMessage("Record Exception")
        crashlytics.recordException(throwable)
    }

    fun reportWarningMessage(message: String) {
        // Failures while logging go to the local log, so a warning never throws to the caller.
        try {
            logMessage("Warning: $message")
        } catch (e: Exception) {
            logging.e { Log.getStackTraceString(e) }
        }
    }

    // ==================== AUTH-SPECIFIC HELPERS ====================

    /**
     * Record the current authentication state (e.g., Login Success, Logout Started).
     */
    fun setAuthState(state: String) {
        crashlytics.setCustomKey("auth_state", state)
    }

    /**
     * Record the MSAL account count.
     */
    fun setMsalAccountCount(count: Int) {
        crashlytics.setCustomKey("msal_account_count", count)
    }

    /**
     * Track authentication flow events for debugging.
     */
    fun logAuthEvent(event: String, details: String? = null) {
        val msg = if (details != null) "Auth: $event | $details" else "Auth: $event"
        crashlytics.log(msg)
    }

    /**
     * Record auth-related exceptions with context.
     */
    fun recordAuthException(throwable: Throwable, context: String) {
        // simpleName is null for anonymous classes, so "Unknown" stands in.
        val exceptionType = throwable::class.simpleName ?: "Unknown"
        // Context is logged before recording so it is attached to this exception's report.
        crashlytics.log("Auth Error: $context | type=$exceptionType")
        crashlytics.recordException(throwable)
    }

    private fun logMessage(message: String) {
        crashlytics.log(message)
    }

}
