/*
 * Object events that the delete-account screen passes to the view model's dispatch.
 */
package com.solrivan.account.deleteUi.state

import com.solrivan.ui.UiEvent

sealed interface AccountDeleteEvent: UiEvent {

    object CancelRequest: AccountDeleteEvent

    object DeleteAccount: AccountDeleteEvent

}
