/*
 * Logs each emitted maintenance page content and stores it in app state, clearing the loading flag
 * in the same update, so loading ends on the first emission.
 */
package com.solrivan.ui

import com.solrivan.domain.entities.maintenancemode.MaintenancePageContent
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class MaintenanceModeCollector(private val viewModel: AppViewModel) :
    FlowCollector<MaintenancePageContent> {

    override suspend fun emit(content: MaintenancePageContent) {
        Timber.d("maintenancePageContent = $content")
        viewModel.setState {
            copy(maintenancePageContent = content, maintenancePageContentIsLoading = false)
        }
    }
}
