/*
 * Forwards a weakly held activity to the account repository's setupMFA call, with no logic of its
 * own.
 */
package com.solrivan.domain.interactor

import android.app.Activity
import com.solrivan.domain.Interactor
import com.solrivan.domain.repository.AccountRepository
import java.lang.ref.WeakReference

class SetupMFA constructor(private val authRepository: AccountRepository) : Interactor<SetupMFA.Params>() {

    override suspend fun doWork(params: Params) {
        authRepository.setupMFA(params.weakActivity)
    }

    /**
     * Only a weak reference to the activity is stored here.
     */
    class Params(
        val weakActivity: WeakReference<Activity>
    )
}
