/*
 * Derives the home loading flag from the sections' load status and a refresh flag.
 */
package com.solrivan.home.common

import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.services.model.content.ContentSection

internal fun HomeViewModel.collectRefresh(
    pair: Pair<LoadingStatus<List<ContentSection>>, Boolean>
) {
    val (_, isRefreshing) = pair
    // True when either holds.
    val isLoading = pair.first == LoadingStatus.Loading || isRefreshing
    setState { copy(isLoading = isLoading) }
}
