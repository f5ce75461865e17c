/*
 * Forwards a weakly held activity and an optional login hint to the account repository's
 * signinSignup call.
 */
package com.solrivan.domain.interactor

import android.app.Activity
import com.solrivan.domain.Interactor
import com.solrivan.domain.repository.AccountRepository
import java.lang.ref.WeakReference

class SignUserInOrSignUp constructor(private val authRepository: AccountRepository) : Interactor<SignUserInOrSignUp.Params>() {

    override suspend fun doWork(params: Params) {
        authRepository.signinSignup(params.weakActivity, params.loginHint)
    }

    /**
     * Leaving out loginHint passes null through to the repository.
     */
    class Params(
        val weakActivity: WeakReference<Activity>,
        val loginHint: String? = null
    )
}
