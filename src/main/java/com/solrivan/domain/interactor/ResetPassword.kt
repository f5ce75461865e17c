/*
 * Forwards a weakly held activity and an optional login hint to the account repository's
 * resetPassword call.
 */
package com.solrivan.domain.interactor

import android.app.Activity
import com.solrivan.domain.Interactor
import com.solrivan.domain.repository.AccountRepository
import java.lang.ref.WeakReference

class ResetPassword constructor(private val authRepository: AccountRepository) : Interactor<ResetPassword.Params>() {

    override suspend fun doWork(params: Params) {
        authRepository.resetPassword(params.weakActivity, params.loginHint)
    }

    /**
     * loginHint defaults to null, so callers may leave it out.
     */
    class Params(
        val weakActivity: WeakReference<Activity>,
        val loginHint: String? = null
    )
}
