/*
 * Lays out the checkout screen as an order banner fixed above a scrolling column of cards, with a
 * snackbar drawn over the bottom of the same Box. The scrolling column always shows the cart,
 * guest, payment and pay sections, and shows the vehicle, delivery, tip and loyalty pieces only
 * when the state calls for them. The snackbar writes its measured height into a shared int state.
 * A filler Box at the end of the scroll column takes that height, so the last card can scroll
 * clear of the snackbar. User actions leave through dispatch, and navigation goes through
 * onNavigate.
 */
package com.solrivan.checkout.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutScreenState
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.ui.composable.OrderBanner
import com.solrivan.ui.composable.checkout.BannerPausedAccountContent
import com.solrivan.ui.composable.checkout.PegsRewardsDisplaySummaryContent
import com.solrivan.ui.util.rememberFormattedTime

/**
 * When pegs is null, the rewards summary is hidden. The value is still passed on to
 * CheckoutPaySection.
 */
@Composable
fun CheckoutContent(
    state: CheckoutUiState,
    screenState: CheckoutScreenState,
    dispatch: (CheckoutEvent) -> Unit,
    onNavigate: (String) -> Unit,
    scrollTo: (Int) -> Unit,
    pegs: Int? = null,
    onInfoClick: () -> Unit
) {

    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // Height of the snackbar, used to pad the bottom of the scrolling content
        val contentHeight = remember { mutableIntStateOf(0) }
        // This column fills the Box and is drawn first, so the snackbar column declared later sits
        // on top of it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The banner sits outside the scrolling column, so it stays at the top while the cards
            // scroll. When pickupTime is null, null is passed through without formatting.
            OrderBanner(
                storeLocationName = state.storeLocationName,
                storeLocationAddress = state.storeLocationAddress,
                orderMode = state.orderMode,
                pickupTimeMode = state.pickupTimeMode,
                pickupDate = state.pickupDate,
                pickupTime = state.pickupTime?.rememberFormattedTime(),
                leadTimeMinutesMin = state.leadTimeMinutesMin,
                leadTimeMinutesMax = state.leadTimeMinutesMax
            )


            // The scroll position comes from state.scrollState, so it belongs to the UI state
            // rather than to this composable.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(state.scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CheckoutCartCard(state, dispatch)
                CheckoutGuestCard(state, screenState.onDismissSnackBar, dispatch, onNavigate)
                // Curbside and delivery are checked separately, so both cards appear if both flags
                // are true.
                if (state.isCurbside) {
                    CheckoutVehicleDetailsCard(state, screenState.onDismissSnackBar, dispatch)
                }
                if (state.isDelivery) {
                    CheckoutDeliveryCard(state, screenState.onDismissSnackBar, dispatch)
                }
                CheckoutPaymentCard(state, screenState.onDismissSnackBar, dispatch)
                // The tip card is left out entirely when there are no tip options.
                if (state.tipOptions.isNotEmpty()) {
                    CheckoutTipCard(state.tipOptions, state.isApplyingTip, dispatch)
                }
                Spacer(modifier = Modifier.size(8.dp))
                CheckoutPaySection(state, dispatch, pegs)

                // A paused loyalty account replaces the rewards summary whatever the value of
                // pegs. A null loyaltyAccount falls through to the else branch.
                if (state.loyaltyAccount?.status == AccountStatus.PAUSED) {

                    Box(
                        modifier = Modifier
                            .background(MaterialTheme.colors.surface)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.TopStart) {
                        BannerPausedAccountContent(
                            onNavigate,
                            Modifier.padding(30.dp))
                    }
                } else {

                    // The rewards summary shows only when pegs is non-null and the account is not
                    // paused.
                    if (pegs != null) {

                        Box(
                            modifier = Modifier
                                .background(MaterialTheme.colors.surface)
                                .fillMaxWidth()
                                .padding(start = 34.dp, end = 34.dp, bottom = 34.dp),
                            contentAlignment = Alignment.TopStart) {

                            PegsRewardsDisplaySummaryContent(
                                cartRewardPoints = state.cartRewardPoints,
                                onInfoClick = onInfoClick,
                                pegLimitText = state.earnWellData?.body,
                                maxTransactionsText = state.maxTransactionsEarnWellData?.body
                            )
                        }
                    }
                }

                // The measured height is in pixels and is converted to dp here. For example, 120
                // px at density 2 gives a 60 dp filler. Before the first measurement the height is
                // 0, so no filler shows.
                val density = LocalDensity.current
                Box(modifier = Modifier
                    .height(with(density) { contentHeight.intValue.toDp() })
                    .fillMaxWidth()
                    .background(MaterialTheme.colors.surface)
                )
            }
        }

        // The weighted spacer takes the leftover height and pushes the snackbar to the bottom of
        // the Box.
        Column(
            modifier = Modifier
                ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.weight(1f))
            // onSizeChanged comes after the padding, so the recorded height leaves out the 30 dp
            // vertical padding.
            CheckoutSnackbar(
                state, scrollTo, Modifier
                    .padding(vertical = 30.dp)
                    .onSizeChanged { contentHeight.intValue = it.height }
            )
        }
    }
}
