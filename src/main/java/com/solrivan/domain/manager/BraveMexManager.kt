/*
 * Declares BraveMex initialization, which takes the application, an optional context and an app
 * slug.
 */
package com.solrivan.domain.manager

import android.app.Application
import android.content.Context

interface BraveMexManager {
    fun init(application: Application, context: Context?, braveMexAppSlug: String)
}
