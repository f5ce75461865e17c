/*
 * Forwards a weakly held activity to the account repository's openAccount call, adding no logic of
 * its own.
 */
package com.solrivan.domain.interactor

import android.app.Activity
import com.solrivan.domain.Interactor
import com.solrivan.domain.repository.AccountRepository
import java.lang.ref.WeakReference

class OpenAccountDetails constructor(private val authRepository: AccountRepository) : Interactor<OpenAccountDetails.Params>() {

    override suspend fun doWork(params: Params) {
        authRepository.openAccount(params.weakActivity)
    }

    /**
     * The activity sits in a WeakReference, so Params does not keep it from being collected.
     */
    class Params(
        val weakActivity: WeakReference<Activity>
    )
}
