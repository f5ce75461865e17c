/*
 * Runs the reset-password interactor with the held activity and the loyalty account email read
 * from the current state at call time.
 */
package com.solrivan.ui

import androidx.activity.ComponentActivity
import com.solrivan.domain.interactor.ResetPassword
import java.lang.ref.WeakReference

internal class ResetPasswordCollector(
    private val viewModel: AppViewModel,
    private val activity: ComponentActivity
) {

    suspend fun invoke() {
        val email = viewModel.state.value.loyaltyAccount?.email
        // Without an account email the reset is skipped and only a warning is logged.
        if (email != null) {
            viewModel.resetPassword.executeSync(ResetPassword.Params(WeakReference(activity), email))
        } else AppViewModel.logger.warn { "Attempted to reset password with no account email" }
    }
}
