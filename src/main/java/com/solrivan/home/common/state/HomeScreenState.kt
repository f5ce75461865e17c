package com.solrivan.home.common.state

import androidx.compose.material.BottomSheetScaffoldState
import com.solrivan.domain.entities.auth.AuthenticationState
import com.solrivan.home.common.HomeViewModel
import kotlinx.coroutines.flow.StateFlow

class HomeScreenState(
    val authState: AuthenticationState?,
    val isLoggedIn: Boolean,
    val scaffoldState: BottomSheetScaffoldState,
    val viewModel: HomeViewModel
) {
    /**
     * This is the same flow as viewModel.state, not a copy.
     */
    val uiState: StateFlow<HomeUiState> = viewModel.state
    val onNavigate: (String) -> Unit = { route -> viewModel.navigate(route) }

    /**
     * Events are handled only by the view model.
     */
    fun dispatch(event: HomeEvent) {
        viewModel.dispatch(event)
    }
}
