/*
 * Copies each emitted device identifier string into the app state's device ID field, replacing the
 * previous value.
 */
package com.solrivan.ui

import kotlinx.coroutines.flow.FlowCollector

internal class CollectDeviceIdSalesforceCollector(private val viewModel: AppViewModel) :
    FlowCollector<String> {

    override suspend fun emit(value: String) {
        viewModel.setState {
            copy(salesforceDeviceId = value)
        }
    }
}
