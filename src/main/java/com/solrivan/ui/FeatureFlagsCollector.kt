/*
 * Writes a pair of maintenance-mode and force-update flags into app state, then starts
 * maintenance-mode collection when maintenance is on.
 */
package com.solrivan.ui

internal class FeatureFlagsCollector(private val viewModel: AppViewModel) {

    suspend fun invoke(data: Pair<Boolean, Boolean>) {
        // The first element is maintenance mode and the second is force update.
        val (maintenanceMode, forceUpdateRequired) = data
        AppViewModel.logger.verbose { "version forceUpdateRequired: $forceUpdateRequired, maintenanceMode: $maintenanceMode" }

        viewModel.setState {
            copy(isForceUpdateRequired = forceUpdateRequired, isMaintenanceMode = maintenanceMode)
        }

        if (maintenanceMode) {
            viewModel.collectMaintenanceMode()
        }
    }
}
