/*
 * Hands a context and an activity class from Params to the Salesforce repository's initialize
 * call, unchanged.
 */
package com.solrivan.domain.interactor

import android.app.Activity
import android.content.Context
import com.solrivan.domain.Interactor
import com.solrivan.domain.repository.SalesforceRepository
import kotlin.reflect.KClass

class InitializeSalesforce constructor(private val salesforceRepository: SalesforceRepository) : Interactor<InitializeSalesforce.Params>() {

    override suspend fun doWork(params: Params) {
        salesforceRepository.initialize(params.context, params.mainActivity)
    }

    /**
     * The activity is passed as a class, not an instance, so Params holds no live activity.
     */
    data class Params (
        val context: Context,
        val mainActivity: KClass<out Activity>
    )
}
