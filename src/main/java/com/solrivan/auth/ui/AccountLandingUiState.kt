/*
 * A singleton state with no fields for the landing screen, because its view model only navigates.
 */
package com.solrivan.auth.ui

import com.solrivan.ui.UiState

object AccountLandingUiState : UiState
