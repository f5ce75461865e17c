/*
 * Stores the given remote config string as the guest relations URL in the view model state.
 */
package com.solrivan.orderhistory.common

internal class RemoteConfigUpdater(val viewModel: OrderHistoryViewModel) {
    fun update(remoteConfig: String) {
        viewModel.setState {
            copy(
                guestRelationsUrl = remoteConfig
            )
        }
    }
}
