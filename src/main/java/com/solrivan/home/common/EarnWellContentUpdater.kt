package com.solrivan.home.common

import com.solrivan.domain.entities.content.EarnWellData

/**
 * Updates the Earn Well content in the UI state; the content is cleared when it should not be shown.
 */
private class EarnWellContentUpdater(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(data: EarnWellData, showBanner: Boolean) {
        viewModel.setState {
            // When showBanner is false the data is dropped, so state never holds hidden content.
            copy(earnWellData = if (showBanner) data else null)
        }
    }
}
