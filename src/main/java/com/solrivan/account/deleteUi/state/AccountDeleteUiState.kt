/*
 * Holds a boolean status flag and an optional authentication state, both unset by default.
 */
package com.solrivan.account.deleteUi.state

import com.solrivan.domain.entities.auth.AuthenticationState
import com.solrivan.ui.UiState

data class AccountDeleteUiState(
    val status: Boolean = false,
    val authState: AuthenticationState? = null,
): UiState
