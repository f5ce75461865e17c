package com.solrivan.privacypolicy.state

import com.solrivan.ui.UiEvent

/*
A sealed interface for strongly typed UI Events from the UI to the ViewModel
 */

sealed interface PrivacyPolicyEvent: UiEvent
