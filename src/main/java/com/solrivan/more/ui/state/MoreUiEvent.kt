/*
 * Sealed, so every More event the view model handles is listed here.
 */
package com.solrivan.more.ui.state

import com.solrivan.ui.UiEvent

sealed interface MoreUiEvent : UiEvent {
    data object ApptentiveFeedback : MoreUiEvent
}
