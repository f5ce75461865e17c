package com.solrivan.cookieconsent

import android.app.Activity
import kotlinx.coroutines.flow.Flow

interface CookieConsent {
    /**
     * Suspending, so it must be called from a coroutine.
     */
    suspend fun initialize()

    /**
     * Register activity.
     */
    fun registerActivity(activity: Activity)

    /**
     * Unregister activity.
     */
    fun unregisterActivity(activity: Activity)

    /**
     * Observe whether the cookie category is enabled.
     */
    fun observeCategoryEnabled(category: CookieCategory): Flow<Boolean>

    /**
     * Display banner for completing the cookie consent.
     */
    fun displayBanner(activity: Activity)
}
