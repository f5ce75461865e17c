package com.solrivan.ui

/**
 * Clears the cart's redeem state, then signs the user out.
 */
internal class AppViewModelSignOutAction(
    private val viewModel: AppViewModel,
) {
    suspend fun run() {
        // Clear redeem before logging out.
        viewModel.cartStore.clearRedeemBeforeLogout()
        // Skipped if clearing the redeem state throws.
        viewModel.signUserOut.executeSync(Unit)
    }
}
