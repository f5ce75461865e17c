package com.solrivan.ui

import com.solrivan.domain.entities.auth.AuthenticationState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Consumes the [AuthenticationState] flow and reflects it in the app state.
 */
internal class AuthenticationStateCollector(private val viewModel: AppViewModel) :
    FlowCollector<AuthenticationState> {

    /**
     * Every emission, even signed out, marks the app ready to navigate; a null apiToken means
     * unauthenticated.
     */
    override suspend fun emit(value: AuthenticationState) {
        viewModel.setState {
            copy(
                isInitialized = true,
                isLoggedIn = value.apiToken != null,
                authState = value
            )
        }
    }
}
