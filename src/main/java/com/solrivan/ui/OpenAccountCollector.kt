/*
 * Suspends on the view model's open-account-details interactor through executeSync, passing the
 * held activity wrapped in a weak reference.
 */
package com.solrivan.ui

import androidx.activity.ComponentActivity
import com.solrivan.domain.interactor.OpenAccountDetails
import java.lang.ref.WeakReference

internal class OpenAccountCollector(
    private val viewModel: AppViewModel,
    private val activity: ComponentActivity
) {

    suspend fun invoke() {
        viewModel.openAccountDetails.executeSync(OpenAccountDetails.Params(WeakReference(activity)))
    }
}
