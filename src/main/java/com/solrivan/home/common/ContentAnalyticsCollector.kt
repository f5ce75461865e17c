package com.solrivan.home.common

import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.services.model.content.ContentSection
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs home screen content analytics on every successful [LoadingStatus] emission.
 * Passes sections to [HomeViewModel.analyticsLogViewContent] on [LoadingStatus.Success].
 */
internal class ContentAnalyticsCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<LoadingStatus<List<ContentSection>>> {
    override suspend fun emit(state: LoadingStatus<List<ContentSection>>) {
        // Loading and failure emissions are skipped. Analytics fire once per success, even when
        // the sections repeat.
        if (state is LoadingStatus.Success) {
            viewModel.analyticsLogViewContent(state.value)
        }
    }
}
