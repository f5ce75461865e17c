/*
 * Immutable content of the terms and conditions screen; both texts start empty by default.
 */
package com.solrivan.termsandconditions.state

import com.solrivan.ui.UiState

data class TermsAndConditionsUiState(
    val subtitle: String = "",
    val text: String = ""
): UiState
