/*
 * Drives the account-deletion dialog: on creation it collects UI events and auth-state updates in
 * the view-model scope, copying each auth state into UI state. A delete event sends the account's
 * subscription id to the repository on the IO dispatcher, and success leaves the account flow for
 * sign-out.
 */
package com.solrivan.account.deleteUi

import androidx.lifecycle.viewModelScope

import com.solrivan.account.deleteUi.state.AccountDeleteEvent
import com.solrivan.account.deleteUi.state.AccountDeleteUiState
import com.solrivan.account.destination.AccountDestination
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.auth.ObserveAuthState
import com.solrivan.navigation.Navigator
import com.solrivan.services.model.account.delete.AccountDeleteResponse
import com.solrivan.services.repository.AccountRepository
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect

import kotlinx.coroutines.launch

class AccountDeleteViewModel(
    private val navigator: Navigator,
    private val dispatchers: CoroutineDispatchers,
    private val accountRepo: AccountRepository,
    private val observeAuthState: ObserveAuthState,
) : BaseViewModel<AccountDeleteUiState, AccountDeleteEvent, UiEffect>(AccountDeleteUiState()),
    Navigator by navigator {

    init {
        collectEvents()
        collectAuthState()
    }

    private fun collectEvents() = viewModelScope.launch {
        events.collect { event ->
            when (event) {
                AccountDeleteEvent.DeleteAccount -> deleteAccount()
                // Cancel keeps the account route on the stack.
                AccountDeleteEvent.CancelRequest -> popUpTo(route = AccountDestination.route(), inclusive = false)
            }
        }
    }

    fun deleteAccount() {
        viewModelScope.launch(dispatchers.io) {
            val subscriptionId = state.value.authState?.account?.subscriptionId ?: ""
            val result = accountRepo.deleteAccount(subscriptionId)
            // A failed result leaves the dialog open with no state change.
            if (result.isSuccess) {
                val response: AccountDeleteResponse? = result.getOrNull()
                dismiss()
            }
        }
    }

    private fun collectAuthState() = viewModelScope.launch {
        observeAuthState(Unit).flow.collect { authState ->
            setState {
                copy(authState = authState)
            }
        }
    }

    // Leaves the account flow and signs the user out.
    fun dismiss() {
        // inclusive = true also removes the account route before the sign-out route is pushed.
        popUpTo(route = AccountDestination.route(), inclusive = true)
        navigate(route = "signout")
    }
}
