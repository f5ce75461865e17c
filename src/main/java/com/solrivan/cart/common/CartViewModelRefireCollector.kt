package com.solrivan.cart.common

/**
 * Collects the redeem-refire progress flag and, when it changes,
 * updates cart state and shows or exits the rewards animation.
 */
class CartViewModelRefireCollector(private val viewModel: CartViewModel) {
    /**
     * Handles redeem refire in-progress changes: updates [viewModel]'s `redeemRefireInProgress` and
     * shows or exits the rewards animation accordingly.
     *
     * @param inProgress Whether a redeem refire is in progress.
     */
    suspend operator fun invoke(inProgress: Boolean) {
        val current = viewModel.state.value.redeemRefireInProgress
        // Repeated values are ignored, so the animation is shown or exited only on a change.
        if (current == inProgress) return
        if (inProgress) {
            viewModel.showAnimationRewards()
        } else {
            viewModel.exitAnimationRewards()
        }
        // Stored after the animation call, so the state still holds the old value while that call
        // runs.
        viewModel.setState { copy(redeemRefireInProgress = inProgress) }
    }
}
