/*
 * UI state that carries the earned pegs as a string rather than a number.
 */
package com.solrivan.orderhistory.common.state

import com.solrivan.ui.UiState

data class YouEarnedPegsUIState(
    val pegs: String = ""
) : UiState
