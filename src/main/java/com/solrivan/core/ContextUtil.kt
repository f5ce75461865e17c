package com.solrivan.core

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity

/**
 * Walks up the ContextWrapper chain until an Activity of the requested type is found.
 */
inline fun <reified Activity: ComponentActivity> Context.getActivity(): Activity? {
    if (this is Activity) return this
    var context: Context = this
    // Unwraps one base context at a time. Returns null at the first context that is not a wrapper.
    while (context is ContextWrapper) {
        context = context.baseContext
        if (context is Activity) return context
    }
    return null
}
