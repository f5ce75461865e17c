/*
 * Turns each combined emission of content status, current account and dismissed section UIDs into
 * home screen sections. On success it builds the sections from login state and the dismissed set,
 * then clears loading in the same state update. A failure is only logged, so the sections already
 * shown stay in place.
 */
package com.solrivan.home.common

import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.home.common.state.HomeUiState
import com.solrivan.home.common.state.toHomeScreenSections
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.loyalty.LoyaltyAccount
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps [LoadingStatus<List<ContentSection>>] collected in `HomeViewModel.collectHomeScreenContent`
 * into [HomeUiState.homeScreenSections]. Only updates state on [LoadingStatus.Success];
 * failures are logged.
 */
internal class HomeScreenContentCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<Triple<LoadingStatus<List<ContentSection>>, LoyaltyAccount?, Set<String>>> {
    override suspend fun emit(
        triple: Triple<LoadingStatus<List<ContentSection>>, LoyaltyAccount?, Set<String>>,
    ) {
        val (status, currentAccount, dismissedSectionUids) = triple
        when (status) {
            is LoadingStatus.Success -> {
                // A null account counts as signed out, which the section builder receives as
                // isLoggedIn = false.
                val isLoggedIn = currentAccount != null
                val homeSections =
                    status.value.toHomeScreenSections(
                        isLoggedIn = isLoggedIn,
                        dismissedSections = dismissedSectionUids,
                    )
                viewModel.setState { copy(isLoading = false, sections = homeSections) }
            }
            is LoadingStatus.Failure ->
                HomeViewModel.logger.e(status.cause) { "Home screen content failed to load, $status" }
            // Loading leaves state untouched, so isLoading is cleared only by a success.
            LoadingStatus.Loading -> Unit
        }
    }
}
