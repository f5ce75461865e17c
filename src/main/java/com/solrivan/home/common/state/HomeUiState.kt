/*
 * Gathers everything the home screen shows into one value that implements UiState: the user,
 * loading progress, sections, cart, order, waitlist, location, loyalty and rewards data, and
 * feature switches. Because it is a data class, it is updated through copy(), naming only the
 * fields that change. Its equals and hashCode compare every constructor property, so changing any
 * field gives a state that is unequal to the old one.
 */
package com.solrivan.home.common.state

import com.solrivan.domain.entities.cart.OrderConfirmationDetail
import com.solrivan.domain.entities.content.EarnWellData
import com.solrivan.domain.entities.datetime.Meal
import com.solrivan.domain.entities.location.GeofenceState
import com.solrivan.domain.entities.location.LocationAvailabilityState
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.domain.entities.waitlist.JoinedWaitlist
import com.solrivan.home.common.newsletter.SubscribeFormState
import com.solrivan.rewards.ui.shared.state.LoyaltyAccountUiState
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.services.model.order.Order
import com.solrivan.services.model.waitlist.GetStatusResponse
import com.solrivan.ui.UiState

/**
 * Every property has a default, so HomeUiState() is the starting state. In it, isLoading is true,
 * meal is CLOSED, location availability is Starting and rewards status is UNKNOWN. The counts
 * cartCount and waitlistPosition are 0, and nullable or list data starts as null or empty. Every
 * other Boolean starts false. isTemporarilyClosed is the only var, so it can be reassigned on an
 * existing instance; every other field changes only by making a copy.
 */
data class HomeUiState(
    val username: String = "No username",
    val isLoading: Boolean = true,
    val sections: List<HomeScreenSection> = emptyList(),

    val subscribeFormState: SubscribeFormState = SubscribeFormState(),
    val cartSummary: CartSummary? = null,

    val orderConfirmation: OrderConfirmationDetail? = null,
    val meal: Meal = Meal.CLOSED,
    val currentLocation: StoreLocation? = null,
    val waitlist: JoinedWaitlist? = null,
    val waitlistQuote: GetStatusResponse? = null,
    val waitlistPosition: Int = 0,
    val waitlistCheckedIn: Boolean = false,
    val geofenceState: GeofenceState = GeofenceState(),
    val isLocationEnabled: Boolean = false,
    val inStoreFeatures: List<InStoreFeature> = emptyList(),
    val isOrderHistoryEnabled: Boolean = false,
    val isFavoritesEnabled: Boolean = false,
    val locationAvailabilityState: LocationAvailabilityState = LocationAvailabilityState.Starting,
    val loyaltyState : LoyaltyAccountUiState = LoyaltyAccountUiState(),
    val isScreenLocationRefreshEnabled: Boolean = false,
    val customerRewards: List<CustomerRewardData>? = null,
    val rewardsStatus: AccountStatus = AccountStatus.UNKNOWN,
    val isFeedbackLinkEnabled: Boolean = false,
    val isSweepstakesEnabled: Boolean = false,
    val leadTimeMinutesMin: Int? = null,
    val leadTimeMinutesMax: Int? = null,
    val showLoyaltyLimit: Boolean = false,
    val earnWellData: EarnWellData? = null,
    val isRedemptionEngineV2Enabled: Boolean = false,
    var isTemporarilyClosed : Boolean = false,
    val ordersInProgress: Boolean = false,
    val cartCount: Int = 0,
    val currentOrder: Order? = null,
    val sweepstakesId: String? = null,
    val isLoggedIn: Boolean = false,
    val showRewardsCarousel: Boolean = false,
    val earnWellVisible: Boolean = false,
) : UiState
