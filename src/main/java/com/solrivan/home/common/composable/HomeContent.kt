/*
 * Renders the home screen from a single HomeUiState snapshot. A fixed top area holds the rewards
 * tracker and the waitlist header, and a scrolling list below it holds the cards. User actions go
 * out through callbacks: plain route changes use onNavigate, and everything else becomes a
 * HomeEvent passed to dispatch. The list's order is fixed: the waitlist slot first, then the order
 * confirmation, then the in-store features, then the server-driven sections.
 */
package com.solrivan.home.common.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.analytics.PromotionType
import com.solrivan.home.common.composable.section.CallToAction1Section
import com.solrivan.home.common.composable.section.HomeSectionHeader
import com.solrivan.home.common.composable.section.MenuCategoryRow
import com.solrivan.home.common.composable.section.NewsletterSubscribeForm
import com.solrivan.home.common.composable.section.PromoCard2
import com.solrivan.home.common.composable.section.RetailStoreCard
import com.solrivan.home.common.composable.section.RewardsCarouselSection
import com.solrivan.home.common.composable.section.RewardsSectionHeader
import com.solrivan.home.common.state.HomeEvent
import com.solrivan.home.common.state.HomeScreenSection
import com.solrivan.home.common.state.HomeScreenSection.PromoCarousel1.Companion.toContentSection
import com.solrivan.home.common.state.HomeUiState
import com.solrivan.rewards.ui.shared.composable.RewardsPegTracker
import com.solrivan.ui.composable.PromoCard1
import com.solrivan.ui.composable.PromoCard3
import com.solrivan.ui.composable.PromoCarousel1Section
import com.solrivan.ui.composable.SweepstakesCard
import com.solrivan.ui.composable.WaitlistHeader
import com.solrivan.ui.style.Padding
import com.solrivan.waitlist.composable.WaitlistCard

/**
 * Holds no state of its own apart from the list scroll position. Everything it shows comes from
 * state, so a new HomeUiState is the only way to change the screen.
 */
@Composable
fun HomeContent(
    state: HomeUiState,
    turnOnLocation: () -> Unit,
    onNavigate: (String) -> Unit,
    dispatch: (HomeEvent) -> Unit
) {
    // Builds a navigation callback in two steps. The first call takes (title, promotion type,
    // redirectTo) and returns a function of the route. For example, onNavigatePromo(Triple("Deal",
    // PromotionType.SHOP, null))("menu") dispatches NavigateToPromo("Deal", "menu", SHOP, null).
    val onNavigatePromo = { (title, promotionType, redirectTo): Triple<String, PromotionType, String?> ->
        { route: String ->
            dispatch(HomeEvent.NavigateToPromo(title, route, promotionType, redirectTo))
            // Ends with Unit so the inner lambda's type is (String) -> Unit, which matches the
            // onNavigate parameters of the promo cards.
            Unit
        }
    }
    // Remembered here, not inside the LazyColumn, so the effect below can scroll the list.
    val listState = rememberLazyListState()
    val hasWaitlist = state.waitlist != null
    // The effect is keyed on the boolean, not on the waitlist object. It restarts only when a
    // waitlist appears or disappears, not each time the waitlist's contents change.
    LaunchedEffect(hasWaitlist) {
        if (hasWaitlist) {
            // Index 0 is always the "WaitlistCard" item, because that item is emitted even when it
            // draws nothing. Scrolling to 0 therefore brings a newly joined waitlist into view.
            listState.animateScrollToItem(0)
        }
    }

    // The tracker and the header keep their natural height. The LazyColumn's weight(1f) gives it
    // the height left over, so only the cards scroll.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Rewards peg tracker
        RewardsPegTracker(
            state.loyaltyState,
            Modifier.padding(horizontal = Padding.margin, vertical = 10.dp),
        )

        // Location and meal
        WaitlistHeader(
            state.meal,
            state.currentLocation,
            state.waitlistQuote,
            onNavigate,
            hasWaitlist,
        )

        // First link-out section, passed to the menu category row
        val linkout = remember(state.sections) {
            // Recomputed only when state.sections changes. The value is null when there is no
            // LinkOutItem, and only the first LinkOutItem is kept when there are several.
            state.sections.filterIsInstance<HomeScreenSection.LinkOutItem>().firstOrNull()
        }

        // Feature cards
        LazyColumn(
            modifier = Modifier
                .background(MaterialTheme.colors.background)
                .weight(1f)
                .fillMaxWidth(),
            state = listState,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The item is always added, with a fixed key, so the waitlist slot keeps its list
            // position whether or not there is a waitlist.
            item(key = "WaitlistCard") {
                // Waitlist
                state.waitlist?.let {
                    WaitlistCard(
                        it,
                        state.waitlistCheckedIn,
                        state.isLocationEnabled,
                        state.geofenceState,
                        state.waitlistPosition,
                        turnOnLocation,
                        dispatch,
                        modifier = Modifier.padding(vertical = Padding.margin)
                    )
                }
            }
            state.orderConfirmation?.let {
                // The key is a string resource id, so the list holds at most one order
                // confirmation item. The item exists only while orderConfirmation is non-null.
                item(key = com.solrivan.strings.R.string.order_confirm_details) {
                    OrderConfirmationCard(
                        detail = it,
                        onNavigate,
                        state.earnWellData?.body.orEmpty(),
                        it.cartRewardPoints,
                        Modifier.padding(Padding.margin),
                    )
                        {
                            // The trailing lambda is OrderConfirmationCard's last parameter. It
                            // sends PegsInfoView and does not navigate directly.
                            dispatch(HomeEvent.PegsInfoView)
                        }
                }
            }

            // In-store features are listed only while the geofence reports the user in store. Each
            // feature is keyed by its title, and lazy list keys must be unique across the whole
            // list, so two features with the same title would clash.
            if (state.geofenceState.inStore) {
                items(
                    state.inStoreFeatures, key = { it.title }
                ) {
                    InStoreFeatureCard(it, Modifier.padding(Padding.margin))
                }
            }

            // Each section is keyed by its id and drawn by type. Some types draw nothing:
            // LinkOutItem always, RewardsHeader when there are no customer rewards, and
            // SweepstakesCard when sweepstakes are off. The promo title comes from data.title for
            // PromoCard1 but from data.body for PromoCard2.
            items(state.sections, key = { it.id }) {
                when (it) {
                    is HomeScreenSection.CallToAction1 -> CallToAction1Section(
                        it,
                        onNavigate,
                        {
                            dispatch(HomeEvent.DismissSection(it.id))
                        }
                    )
                    is HomeScreenSection.PromoCard1 ->
                        PromoCard1(
                            it.data,
                            onNavigate = onNavigatePromo(Triple(it.data.title, PromotionType.PROMOCARD1, null)),
                            modifier = Modifier,
                        )
                    is HomeScreenSection.PromoCard2 ->
                        PromoCard2(
                            it.data,
                            onNavigate = onNavigatePromo(Triple(it.data.body, PromotionType.PROMOCARD2, null)),
                            modifier = Modifier.padding(top = 4.dp)
                        )
                    is HomeScreenSection.PromoCard3 -> PromoCard3(
                        it.data,
                        modifier = Modifier.padding(top = 64.dp)
                    )
                    is HomeScreenSection.Header -> {
                        HomeSectionHeader(it)
                    }

                    is HomeScreenSection.PromoCarousel1 -> {
                        // The carousel receives the callback factory itself, not a built callback,
                        // so it can build a separate tagged callback for each promo it shows.
                        PromoCarousel1Section(
                            section = it.toContentSection(),
                            onNavigatePromo = onNavigatePromo
                        )
                    }

                    is HomeScreenSection.RewardsHeader -> {
                        // isNullOrEmpty covers both a null list and an empty one, so the header is
                        // hidden in either case.
                        if (!state.customerRewards.isNullOrEmpty()) {
                            RewardsSectionHeader(it, onNavigate)
                        }
                    }

                    is HomeScreenSection.RewardsCarousel -> {
                        RewardsCarouselSection(
                            it,
                            onNavigate,
                            isRedemptionEngineV2Enabled = state.isRedemptionEngineV2Enabled
                        )
                    }

                    is HomeScreenSection.MenuCategories -> {
                        // This filter runs each time this item is composed. If sections contains
                        // two MenuCategories entries, each of the two rows gets both entries plus
                        // the same linkout.
                        val menus = state.sections.filterIsInstance<HomeScreenSection.MenuCategories>()
                        MenuCategoryRow(it, menus, linkout, onNavigate = onNavigate)
                    }

                    is HomeScreenSection.Shop ->
                        RetailStoreCard(
                            it,
                            Modifier,
                            onNavigate = onNavigatePromo(Triple(it.title, PromotionType.SHOP, null)),
                        )

                    is HomeScreenSection.Newsletter -> NewsletterSubscribeForm(
                        it,
                        Modifier.padding(top = 32.dp, bottom = 80.dp),
                        state.subscribeFormState,
                        onValueChange = { field, value ->
                            dispatch(HomeEvent.SubscribeFormFieldChange(field, value))
                        },
                        onSubscribe = {
                            dispatch(HomeEvent.SubscribeToNewsletter)
                        },
                    )

                    is HomeScreenSection.LinkOutItem -> {} // Handled above..

                    is HomeScreenSection.SweepstakesCard -> {
                        // When sweepstakes are disabled, the section still takes its keyed slot in
                        // the list but draws nothing.
                        if (state.isSweepstakesEnabled) {
                            SweepstakesCard(
                                it.data,
                                onNavigate = onNavigatePromo(Triple(it.data.title, PromotionType.SWEEPSTAKESCARD, null)),
                                modifier = Modifier,
                            )
                        }
                    }
                }
            }
        }
        // Composed last in the column, after the weighted list, so anything it lays out appears
        // below the scrolling cards.
        PostNotificationPermissionRequest()
    }
}
