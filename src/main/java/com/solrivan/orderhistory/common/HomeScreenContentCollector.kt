/*
 * Takes each pair of home content loading status and optional loyalty account from a flow and
 * copies the first promo carousel into the order history state of the view model. Only a
 * successful load changes state. A failure is logged as an error with its cause, and any other
 * status is only logged at verbose level.
 */
package com.solrivan.orderhistory.common

import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.home.common.state.HomeScreenSection
import com.solrivan.home.common.state.HomeScreenSection.PromoCarousel1.Companion.toContentSection
import com.solrivan.home.common.state.toHomeScreenSections
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.loyalty.LoyaltyAccount
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class HomeScreenContentCollector<T>(private val viewModel: OrderHistoryViewModel) : FlowCollector<Pair<LoadingStatus<List<ContentSection>>, LoyaltyAccount?>> {
    override suspend fun emit(pair: Pair<LoadingStatus<List<ContentSection>>, LoyaltyAccount?>) {
        val (loadingStatus, loyaltyAccount) = pair
        return when (loadingStatus) {
            is LoadingStatus.Success -> when (loadingStatus.value) {
                else -> {
                    // The flag passed here is true exactly when a loyalty account is present, and
                    // the second argument is always an empty set.
                    val homeScreenSections =
                        loadingStatus.value.toHomeScreenSections(loyaltyAccount != null, emptySet())

                    // Because find with an always-true predicate returns the first PromoCarousel1,
                    // it returns null when there is none, and the section is then set to null.
                    val promoCarousel =
                        homeScreenSections.filterIsInstance<HomeScreenSection.PromoCarousel1>()
                            .find { true }
                    viewModel.setState {
                        copy(orderHistory = orderHistory.copy(promoCarouselSection = promoCarousel?.toContentSection()))
                    }
                }
            }

            is LoadingStatus.Failure -> Timber.e(
                loadingStatus.cause,
                "Home screen content failed to load, ${loadingStatus}"
            )

            else -> Timber.v("loading status, ${loadingStatus}")
        }
    }

}
