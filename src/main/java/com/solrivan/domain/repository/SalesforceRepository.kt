/*
 * Exposes a device ID Flow, initialization with a Context and the main Activity class, and email
 * association, which accepts null.
 */
package com.solrivan.domain.repository

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

interface SalesforceRepository {
    val deviceId: Flow<String>
    fun initialize(context: Context, mainActivity: KClass<out Activity>)
    fun associateEmail(email: String?)
}
