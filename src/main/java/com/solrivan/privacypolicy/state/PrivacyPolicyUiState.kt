package com.solrivan.privacypolicy.state

import com.solrivan.ui.UiState

/*
Data structure to hold our state to publish to UI
Implements UiState interface
 */

data class PrivacyPolicyUiState(
	val subtitle: String = "",
	val text: String = "",
	val buttonText: String = "",
	val buttonAction: String = ""
) : UiState
