/*
 * Suspends on the view model's MFA setup interactor through executeSync, passing the held activity
 * wrapped in a weak reference.
 */
package com.solrivan.ui

import androidx.activity.ComponentActivity
import com.solrivan.domain.interactor.SetupMFA
import java.lang.ref.WeakReference

internal class SetupMfaCollector(
    private val viewModel: AppViewModel,
    private val activity: ComponentActivity
) {

    suspend fun invoke() {
        viewModel.setupMFA.executeSync(SetupMFA.Params(WeakReference(activity)))
    }
}
