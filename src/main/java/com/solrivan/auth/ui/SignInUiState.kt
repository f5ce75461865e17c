/*
 * A singleton state object with no fields, used as a UI state type.
 */
package com.solrivan.auth.ui

import com.solrivan.ui.UiState

object SignInUiState : UiState
