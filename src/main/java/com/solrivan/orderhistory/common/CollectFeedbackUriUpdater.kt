/*
 * Stores the latest feedback Uri in the view model's state, replacing any earlier one.
 */
package com.solrivan.orderhistory.common

import android.net.Uri

internal class CollectFeedbackUriUpdater(
    private val viewModel: OrderHistoryViewModel,
) {
    suspend operator fun invoke(value: Uri) {
        viewModel.setState {
            copy(
                feedbackUri = value,
            )
        }
    }
}
