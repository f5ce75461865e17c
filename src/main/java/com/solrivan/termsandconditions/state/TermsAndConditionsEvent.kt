/*
 * Sealed base for the terms and conditions screen's UI events; its implementations must sit in
 * this module and package.
 */
package com.solrivan.termsandconditions.state

import com.solrivan.ui.UiEvent

sealed interface TermsAndConditionsEvent: UiEvent
