/*
 * Turns a list of flag key/value pairs into the screen's feature switches. When the loyalty ledger
 * flag is on, it also starts loading rewards activity. All switches are written in a single state
 * update.
 */
package com.solrivan.orderhistory.common

import androidx.compose.runtime.toMutableStateMap
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.orderhistory.common.state.MyHistoryUiState

import kotlin.Pair

internal class CollectFeatureFlagsUpdater(
    private val viewModel: OrderHistoryViewModel,
) {
    suspend operator fun invoke(value: List<Pair<String, Boolean>>) {
        // Pairs become a map, so a key repeated in the list keeps its last value.
        val map = value.toMutableStateMap()
        // A flag missing from the list counts as off, and the same default applies to every flag
        // below.
        val loyaltyLedgerEnabled = map[CbFeatureFlag.LOYALTY_LEDGER.key] ?: false
        viewModel.setState { updateState(loyaltyLedgerEnabled, map) }
        // The load starts after setState, so isRewardsEnabled is already true when rewards
        // activity loads. It starts again on every emission where the flag is on.
        if (loyaltyLedgerEnabled) {
            viewModel.loadRewardsActivity()
        }
    }

    private fun MyHistoryUiState.updateState(
        loyaltyLedgerEnabled: Boolean,
        map: SnapshotStateMap<String, Boolean>
    ) = copy(
        isRewardsEnabled = loyaltyLedgerEnabled,
        isMissingPegDialogEnabled = map[CbFeatureFlag.MISSING_PEG_DIALOG.key] ?: false,
        isMissingPegInStoreEnabled = map[CbFeatureFlag.MISSING_PEG_IN_STORE.key] ?: false,
        isMissingPegOnlineOrderEnabled = map[CbFeatureFlag.MISSING_PEG_ONLINE_ORDER.key] ?: false,
        isRedemptionEngineV2Enabled = map[CbFeatureFlag.REDEMPTION_ENGINE_V2_ENABLED.key] ?: false
    )
}
