/*
 * Declares the Apptentive operations the domain uses: registration, engaging events, and attaching
 * or detaching an activity.
 */
package com.solrivan.domain.manager

import android.app.Activity

import com.solrivan.domain.entities.ApptentiveEvent

interface ApptentiveManager {
    fun register()
    fun engage(event: ApptentiveEvent)
    fun registerActivity(activity: Activity)
    fun unregisterActivity()
}
