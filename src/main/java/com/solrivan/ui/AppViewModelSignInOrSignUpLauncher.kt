/*
 * Runs the sign-in-or-sign-up interactor for an activity with an optional login hint, and suspends
 * until executeSync returns.
 */
package com.solrivan.ui

import android.app.Activity
import androidx.activity.ComponentActivity
import com.solrivan.domain.interactor.SignUserInOrSignUp
import java.lang.ref.WeakReference

/**
 * Runs [SignUserInOrSignUp] for the given [activity] with an optional [loginHint].
 */
internal class AppViewModelSignInOrSignUpLauncher(
    private val viewModel: AppViewModel,
    private val activity: ComponentActivity,
    private val loginHint: String?,
) {
    suspend fun run() {
        // The activity is passed inside a WeakReference, so these parameters do not hold it
        // strongly.
        viewModel.signUserInOrSignUp.executeSync(
            SignUserInOrSignUp.Params(
                WeakReference<Activity>(activity),
                loginHint,
            ),
        )
    }
}
