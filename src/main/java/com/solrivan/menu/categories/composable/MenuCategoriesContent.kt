/*
 * Lays out the menu categories screen as a full-screen column with an order banner at the top when
 * a cart summary exists, or a waitlist header otherwise, followed by the catalog pager. The UI
 * state and the dispatch callback pass straight down to the pager. Navigation from the banner or
 * the header leaves through onNavigate as route strings.
 */
package com.solrivan.menu.categories.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import com.solrivan.cart.destination.ChangeOrderDetailsDestination
import com.solrivan.menu.categories.composable.catalog.MenuCatalogPager
import com.solrivan.menu.order.common.model.MenuCatalogDetails
import com.solrivan.menu.order.common.state.MenuOrderEvent
import com.solrivan.menu.order.common.state.MenuOrderUiState
import com.solrivan.ui.composable.OrderBanner
import com.solrivan.ui.composable.WaitlistHeader
import com.solrivan.ui.util.pickupDate
import com.solrivan.ui.util.pickupDateTime
import com.solrivan.ui.util.pickupTimeMode
import com.solrivan.ui.util.rememberFormattedTime
import java.time.LocalDate

@Composable
internal fun MenuCategoriesContent(
    state: MenuOrderUiState,
    menuCatalogs: List<MenuCatalogDetails>,
    catalogPagerState: PagerState,
    onNavigate: (String) -> Unit,
    dispatch: (MenuOrderEvent) -> Unit,
) {
    // A pixel height kept in remembered state, so a change recomposes the pager with new bottom
    // space.
    val footerHeight = remember { mutableStateOf(0) }

    Box(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxSize()
        ) {
            // Copying cartSummary into a local lets the null check smart-cast it for the banner
            // arguments.
            val summary = state.cartSummary
            if (summary != null) {
                // The pickup date is worked out against today's local date on each recomposition,
                // and the store address is null when no store or contact is set.
                OrderBanner(
                    storeLocationName = summary.storeName,
                    storeLocationAddress = state.selectedStore?.location?.contact?.address1,
                    orderMode = summary.orderMode,
                    pickupTimeMode = summary.pickupTimeMode(),
                    pickupDate = summary.pickupDate(
                        today = LocalDate.now()
                    ),
                    pickupTime = summary.pickupDateTime()?.rememberFormattedTime(),
                    leadTimeMinutesMax = state.leadTimeMinutesMax,
                    leadTimeMinutesMin = state.leadTimeMinutesMin,
                    navigateToChangeOrder = remember(onNavigate) {
                        {
                            // The lambda is remembered per onNavigate, so the banner keeps the
                            // same instance across recompositions unless the callback changes.
                            onNavigate(
                                ChangeOrderDetailsDestination.route()
                            )
                        }
                    })
            } else {
                // The header shows the selected location and the waitlist quote instead of cart
                // details.
                WaitlistHeader(
                    null,
                    location = state.selectedStore?.location,
                    waitlistQuote = state.waitlistQuote,
                    onNavigate = onNavigate
                )
            }

            // Converts the stored pixel height to dp, so that 84 px at density 2.0 becomes 42 dp
            // of bottom space.
            val density = LocalDensity.current

            MenuCatalogPager(
                pagerState = catalogPagerState,
                menuCatalogs = menuCatalogs,
                uiState = state,
                dispatch = dispatch,
                bottomSpace = density.run { footerHeight.value.toDp() },
            )
        }
    }
}
