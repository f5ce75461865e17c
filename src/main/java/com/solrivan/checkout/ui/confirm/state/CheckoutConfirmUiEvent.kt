/*
 * The events the confirm screens can dispatch; being sealed, handlers can match them exhaustively.
 */
package com.solrivan.checkout.ui.confirm.state

import com.solrivan.ui.UiEvent

sealed class CheckoutConfirmUiEvent : UiEvent {
    object PegsInfoView : CheckoutConfirmUiEvent()
    object ScreenView : CheckoutConfirmUiEvent()
    object GoToTerms : CheckoutConfirmUiEvent()
}
