/*
 * Party info screen state holds one WaitlistUiState, which defaults to a default-constructed
 * instance.
 */
package com.solrivan.waitlist.partyinfo.state

import com.solrivan.ui.UiState
import com.solrivan.waitlist.common.state.WaitlistUiState

data class PartyInfoUiState(
    val waitlistUiState: WaitlistUiState = WaitlistUiState()
) : UiState
