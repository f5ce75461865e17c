/*
 * Renders the cart screen as a full-size column: a header chosen by whether a cart summary exists,
 * then one lazy list whose rows depend on what the cart holds. All data is read from a single
 * CartUiState snapshot. User actions leave the screen either as route strings passed to navigate
 * or as CartUiEvent values passed to dispatch, so the composable keeps no state of its own. An
 * empty cart shows the rewards bar and suggestions. A cart with items shows its item groups,
 * optional extras, upsell items and the checkout summary, and the bottom sheet state and scope are
 * used only to expand the sheet from a group's start-over action.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.BottomSheetState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.cart.common.state.CartUiState
import com.solrivan.cart.destination.AddCondimentsDestination
import com.solrivan.cart.destination.AddUtensilsDestination
import com.solrivan.cart.destination.ChangeOrderDetailsDestination
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.favoritesSuggestionsContent
import com.solrivan.ui.composable.OrderBanner
import com.solrivan.ui.composable.rewardsSuggestionsContent
import com.solrivan.ui.composable.WaitlistHeader
import com.solrivan.ui.placeholder.loyaltyPlaceholder
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.rememberFormattedTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stateless screen body: every visible value comes from uiState, and every click goes out through
 * navigate, dispatch, or the bottom sheet expansion launched in scope.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CartContent(
    uiState: CartUiState,
    bottomSheetState: BottomSheetState,
    scope: CoroutineScope,
    navigate: (String) -> Unit,
    dispatch: (CartUiEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .background(color = MaterialTheme.colors.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A non-null cartSummary means an order is already set up, so the banner shows its store,
        // mode and timing. The safe calls and fallbacks (empty name, PICKUP) are still written
        // because the compiler cannot smart-cast a property read from uiState.
        if (uiState.cartSummary != null) {
            OrderBanner(
                storeLocationName = uiState.cartSummary?.storeName ?: "",
                storeLocationAddress = uiState.storeAddress,
                orderMode = uiState.cartSummary?.orderMode ?: OrderMode.PICKUP,
                pickupTimeMode = uiState.pickupTimeMode,
                pickupDate = uiState.pickupDate,
                pickupTime = uiState.pickupDateTime?.rememberFormattedTime(),
                leadTimeMinutesMin = uiState.leadTimeMinutesMin,
                leadTimeMinutesMax = uiState.leadTimeMinutesMax,
                navigateToChangeOrder = { navigate(ChangeOrderDetailsDestination.route()) }
            )
        } else {
            // With no summary the waitlist header replaces the banner; its last argument is true
            // only when uiState.waitlist is non-null.
            WaitlistHeader(uiState.mealTime, uiState.currentLocation, null, navigate, uiState.waitlist != null)
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        ) {
            // Fixed string keys give each row a stable identity, so Compose can keep a row's
            // remembered state when rows before it appear or disappear.
            item(
                key = "CartTopRewardsBar"
            ) {
                // The rewards bar is always the first row, even for an empty cart. A null incoming
                // peg count or redeem option shows as 0, and the placeholder modifier covers the
                // bar while loyalty data is loading.
                CartTopRewardsBar(
                    applicableRewards = uiState.availableCouponRewards,
                    receivedRedeemOption = uiState.originallyReceivedRedeemOption,
                    pegCount = uiState.maxRewardsPegCount,
                    cartIsEmpty = uiState.cartItemDetails.isEmpty(),
                    isNewOrder = uiState.cartSummary == null,
                    rewardSelectionState = uiState.rewardSelectionState,
                    rewardsStatus = uiState.rewardsStatus,
                    userLoggedIn = uiState.loyaltyAccount != null,
                    showCustomizedRewardSelection = uiState.showCustomizedRewardSelection,
                    pegsAvailable = uiState.incomingPegCount ?: 0,
                    pegsApplied = uiState.receivedRedeemOption?.totalPointsRedeemed ?: 0,
                    cartPriceSubtotal = uiState.cartPrices.subTotal,
                    cartPriceRedeemedRewards = uiState.cartPrices.redeemedRewards,
                    subTotalMinusRedemption = uiState.cartPrices.subTotalMinusRedemption,
                    inProgress = uiState.rewardTileSelectionInProgress,
                    onNavigate = navigate,
                    dispatch = dispatch,
                    modifier = Modifier.loyaltyPlaceholder(visible = uiState.loyaltyIsLoading)
                )
            }
            // For an empty cart, coupon rewards take priority. Promo suggestions appear only when
            // there are no coupon rewards and a promo section exists; otherwise nothing follows
            // the rewards bar.
            if (uiState.cartItemDetails.isEmpty()) {
                if (uiState.availableCouponRewards.isNotEmpty()) {
                    rewardsSuggestionsContent(
                        navigate,
                        uiState.availableCouponRewards,
                        isRedemptionEngineV2Enabled = uiState.isRedemptionEngineV2Enabled
                    )
                } else {
                    // The outer lambda destructures each section into label, type and order and
                    // returns a route handler. A tap therefore dispatches NavigateToPromo carrying
                    // both the route and the section that produced it, instead of navigating
                    // directly.
                    uiState.promoCarouselSection?.let { promoCarouselSection ->
                        favoritesSuggestionsContent(promoCarouselSection) { (sectionLabel, sectionType, sectionOrder) ->
                            { route: String ->
                                dispatch(
                                    CartUiEvent.NavigateToPromo(
                                        sectionLabel,
                                        route,
                                        sectionType,
                                        sectionOrder
                                    )
                                )
                            }
                        }
                    }
                }
            } else {
                // Launching in the passed scope lets a non-suspending click call the suspending
                // expand(); the returned Job is not kept.
                val expandBottomSheet = { scope.launch { bottomSheetState.expand() } }
                // The also blocks only name the two lists so the item lambdas below can refer to
                // them.
                uiState.cartItemsToGO.also { cartToGoItems ->
                    uiState.cartItemsCatering.also { cartCateringItems ->
                        item(key = "menu-to-go-group") {
                            CartMenuItemGroup(
                                groupName = R.string.product_catalog_title_eat,
                                uiState = uiState,
                                items = cartToGoItems,
                                dispatch = dispatch,
                                onStartOver = { expandBottomSheet() }
                            )
                        }
                        // Example: with two to-go items, the catering group gets null and only the
                        // to-go group offers start over. With no to-go items, the catering group
                        // also gets the expand action, since the to-go group always receives it.
                        item(key = "menu-catering-group") {
                            // Only the first group offers the bottom sheet expansion
                            val collapseState: (() -> Unit)? =
                                if (cartToGoItems.isEmpty()) {
                                    { expandBottomSheet() }
                                } else {
                                    null
                                }
                            CartMenuItemGroup(
                                groupName = R.string.product_catalog_title_cater,
                                uiState = uiState,
                                items = cartCateringItems,
                                dispatch = dispatch,
                                onStartOver = collapseState
                            )
                        }
                    }
                }
                // In a non-empty cart this row always follows the groups; it only dispatches an
                // event and leaves navigation to the event handler.
                item(key = "add-more-items") {
                    AddMoreItems { dispatch(CartUiEvent.AddMoreItems) }
                }
                // The catering supplies row appears only for a catering cart. It passes an empty
                // item list and routes its click through dispatch, unlike the silverware and
                // condiments rows, which call navigate.
                if (uiState.cartSummary?.cartMenuType == CartMenuType.CATER_CART) {
                    item(key = "add-utensils") {
                        Box(
                            modifier = Modifier
                                .padding(horizontal = Padding.margin)
                                .padding(top = 11.dp, bottom = 8.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            AddExtras(
                                title = stringResource(com.solrivan.strings.R.string.add_catering_supplies),
                                items = listOf(),
                                painter = painterResource(com.solrivan.drawables.R.drawable.ic_utensils),
                                contentDescription = "",
                                onClick = { dispatch(CartUiEvent.AddCateringSupplies) }
                            )
                        }
                    }
                }
                // The silverware row appears only when there is at least one utensil.
                // isNullOrEmpty covers a null cartExtras, a null utensils and a null items list
                // alike. Both the Box and AddExtras navigate to the same utensils route.
                if (uiState.cartExtras?.utensils?.items.isNullOrEmpty().not()) {
                    item(key = "add-silverware") {
                        Box(
                            modifier = Modifier
                                .padding(horizontal = Padding.margin)
                                .padding(top = 11.dp, bottom = 8.dp)
                                .clickable { navigate(AddUtensilsDestination.route()) },
                            contentAlignment = Alignment.TopStart
                        ) {
                            AddExtras(
                                title = stringResource(com.solrivan.strings.R.string.add_silverware).uppercase(),
                                items = uiState.cartExtras?.utensils?.items,
                                painter = painterResource(com.solrivan.drawables.R.drawable.ic_utensils),
                                contentDescription = "",
                                onClick = { navigate(AddUtensilsDestination.route()) }
                            )
                        }
                    }
                }
                // Condiments follow the same rule as silverware, but only AddExtras' onClick
                // navigates: the Box has no clickable modifier and no top padding.
                if (uiState.cartExtras?.condiments?.items.isNullOrEmpty().not()) {
                    item(key = "add-condiments") {
                        Box(
                            modifier = Modifier
                                .padding(horizontal = Padding.margin)
                                .padding(bottom = 8.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            AddExtras(
                                title = stringResource(com.solrivan.strings.R.string.add_condiments).uppercase(),
                                items = uiState.cartExtras?.condiments?.items,
                                painter = painterResource(com.solrivan.drawables.R.drawable.ic_condiments),
                                contentDescription = "",
                                onClick = { navigate(AddCondimentsDestination.route()) }
                            )
                        }
                    }
                }
                // The upsell callback receives quantity first and item second, while AddToOrder
                // takes the item first, so the arguments are swapped here.
                if (uiState.upsellItems.isNotEmpty()) {
                    item(key = "cart-upsell-items") {
                        CartUpsellItems(
                            products = uiState.upsellItems,
                            workingItems = uiState.workingItems,
                            addToOrder = { quantity, itemDetail ->
                                dispatch(CartUiEvent.AddToOrder(itemDetail, quantity))
                            }
                        )
                    }
                }
                // The checkout summary is the last row of a non-empty cart. Enabled and
                // in-progress come straight from uiState. Sign-in dispatches SignIn with true.
                item(key = "checkout-summary") {
                    CheckoutContainer(
                        state = uiState,
                        cartPrices = uiState.cartPrices,
                        enabled = uiState.isCheckoutEnabled,
                        inProgress = uiState.isStartingCheckout,
                        onCheckoutClick = { dispatch(CartUiEvent.Checkout) },
                        onSignInClick = { dispatch(CartUiEvent.SignIn(true)) }
                    )
                }
            }
        }
    }
}

/**
 * Builds the screen with a default CartUiState. A remembered scaffold state and coroutine scope
 * satisfy the bottom sheet parameters, and navigation and dispatch are no-ops.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun Preview_CartContent() {
    val scaffoldState = rememberBottomSheetScaffoldState()
    val scope = rememberCoroutineScope()
    return SolriVanTheme {
        CartContent(
            uiState = CartUiState(),
            bottomSheetState = scaffoldState.bottomSheetState,
            scope = scope,
            navigate = {},
            dispatch = {}
        )
    }
}
