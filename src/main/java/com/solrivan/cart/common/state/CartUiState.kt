/*
 * Holds every value the cart screen shows as one immutable snapshot that implements UiState. The
 * snapshot covers the line items, prices and summary, the pickup time settings, loyalty and reward
 * redemption, the store location, the waitlist and the dialog flags. Each property has a default,
 * so CartUiState() with no arguments gives an empty cart with every flag false. Because it is a
 * data class, a new state comes from copy() with only the changed properties, and equality
 * compares all properties.
 */
package com.solrivan.cart.common.state

import com.solrivan.domain.entities.cart.CartFormattedPrices
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.domain.entities.datetime.Meal
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.domain.entities.waitlist.JoinedWaitlist
import com.solrivan.order.pickuptimes.state.PickupTimesUiState
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.services.model.cart.RedeemableReward
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorOption
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtras
import com.solrivan.ui.RewardSelectionState
import com.solrivan.ui.UiState
import java.time.LocalDateTime

/**
 * The defaults are pickupTimeMode ASAP, rewardsStatus UNKNOWN, mealTime CLOSED,
 * rewardSelectionState NO_USER_SELECTION and a retriedRewardSelectionCounter of 0. All lists and
 * sets start empty, and all nullable references start null. workingItems is a Set, so adding the
 * same string twice keeps one entry. Nothing here ties cartItemDetails to cartItemsToGO or
 * cartItemsCatering, so each list must be set on its own. Nothing checks that leadTimeMinutesMin
 * is at most leadTimeMinutesMax. Likewise, nothing links receivedRedeemOption to
 * originallyReceivedRedeemOption, so they can differ.
 */
data class CartUiState (
    val workingItems: Set<String> = emptySet(),
    val cartItemDetails: List<CartItemDetails> = listOf(),
    val cartItemsToGO: List<CartItemDetails> = listOf(),
    val cartItemsCatering: List<CartItemDetails> = listOf(),
    val cartItems: List<CartItem> = listOf(),
    val cartExtras: ShoppingCartExtras? = null,
    val cartSummary: CartSummary? = null,
    val storeAddress: String? = null,
    val pickupTimeMode: PickupTimeMode = PickupTimeMode.ASAP,
    val pickupDate: String? = null,
    val pickupDateTime: LocalDateTime? = null,
    val pickupState: PickupTimesUiState = PickupTimesUiState(),
    val leadTimeMinutesMin: Int? = null,
    val leadTimeMinutesMax: Int? = null,
    val cartPrices: CartFormattedPrices = CartFormattedPrices(),
    val upsellItems: List<Product> = emptyList(),
    val isCheckoutEnabled: Boolean = false,
    val isStartingCheckout: Boolean = false,
    val signInFromCheckoutStarted: Boolean = false,
    val loyaltyAccount: LoyaltyAccount? = null,
    val loyaltyIsLoading: Boolean = false,
    val rewardsStatus: AccountStatus = AccountStatus.UNKNOWN,
    val maxRewardsPegCount: Int? = null,
    val incomingPegCount: Int? = null,
    val customSelectedPegCount: Int? = null,
    val receivedRedeemOption: LoyaltyRedeemCalculatorOption? = null,
    val selectedRedeemOptions: List<RedeemableReward> = emptyList(),
    val recommendedRedeemOptions: List<RedeemableReward> = emptyList(),
    val isLoadingRedeemOptionsFinished: Boolean = false,
    val rewardSelectionState: RewardSelectionState = RewardSelectionState.NO_USER_SELECTION,
    val cartLocation: Location? = null,
    val promoCarouselSection: ContentSection.PromoCarousel1? = null,
    val availableCouponRewards : List<CustomerRewardData> = emptyList(),
    val allAvailableRewards : List<CustomerRewardData> = emptyList(),
    val showCustomizedRewardSelection: Boolean = false,
    val originallyReceivedRedeemOption: LoyaltyRedeemCalculatorOption? = null,
    val waitlist: JoinedWaitlist? = null,
    val currentLocation: StoreLocation? = null,
    val mealTime: Meal = Meal.CLOSED,
    val showRecommendedRewardChoices: Boolean = false,
    val userMadeARewardSelectionBefore: Boolean = false,
    val rewardTileSelectionInProgress: Boolean = false,
    val redeemRefireInProgress: Boolean = false,
    val retriedRewardSelectionCounter: Int = 0,
    val cartServiceError: String = "",
    val isRedemptionEngineV2Enabled: Boolean = false,
    val messages: List<String> = emptyList(),
    val showDisableReorderPunchhItemDialog: Boolean = false,
    val showDisableMenuItemAddToOrderDialog: Boolean = false,
    val couponCode: String? = null,
): UiState
