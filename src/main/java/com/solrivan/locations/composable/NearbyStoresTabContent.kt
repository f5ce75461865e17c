/*
 * Renders the nearby-stores tab as one of three states: a centered spinner while loading, an
 * explanatory message when no stores came back, or a lazy list of store rows. Each row gets its
 * display data from rememberStoreItemData, which combines the store, the shared waitlist state and
 * whether the current cart belongs to that store's vendor. Row actions never change state here.
 * They either dispatch a LocationsEvent to the caller or pass a destination-built route string to
 * onNavigate. The previews wrap the loading and empty states in the app theme.
 */
package com.solrivan.locations.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.entities.datetime.StoreOpenStatus
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.locations.model.StoreItemDisplayData
import com.solrivan.locations.state.LocationsEvent
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.location.StoreType
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.Padding
import com.solrivan.waitlist.common.state.WaitlistUiState
import com.solrivan.waitlistdestination.WaitlistDestination

@Composable
fun NearbyStoresTabContent(
    stores: List<StoreLocation>,
    loadingStatus: LoadingStatus<*>,
    waitlistUiState: WaitlistUiState,
    cartSummary: CartSummary?,
    onNavigate: (String) -> Unit,
    dispatch: (LocationsEvent) -> Unit,
) {
    // Loading is checked first, so any list already held is hidden while a load runs. Every other
    // status falls through to the empty or list branch.
    if (loadingStatus is LoadingStatus.Loading) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    } else if (stores.isEmpty()) {
        NearbyStoresEmptyContent()
    } else {
        NearbyStoresListContent(stores, waitlistUiState, cartSummary, onNavigate, dispatch)
    }
}

@Suppress("DEPRECATION")
@Composable
fun NearbyStoresListContent(
    stores: List<StoreLocation>,
    waitlistUiState: WaitlistUiState,
    cartSummary: CartSummary?,
    onNavigate: (String) -> Unit,
    dispatch: (LocationsEvent) -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxHeight()) {
        // Keying by storeId keeps each row's remembered data tied to its store when the list
        // reorders. LazyColumn requires the keys to be unique, so two stores sharing a storeId
        // would fail.
        items(stores, key = { it.location.detail.storeId }) { store ->
            val canResume = cartSummary?.storeVendorId == store.location.detail.vendorId
            val data = rememberStoreItemData(store, waitlistUiState, canResume)
            StoreItemContent(
                store = data,
                onSelectStore = { dispatch(LocationsEvent.OnSelectStore(store.location)) },
                onOpenWaitlist = { onNavigate(WaitlistDestination.waitlistRoute(store.location)) },
                onOpenOrder = { onNavigate(MenuOrderDestination.orderRoute()) },
                onStartOrder = { onNavigate(OrderStartDestination.orderStartRoute(store.location)) }
            )
            // A divider is drawn after every row, including the last one.
            Divider()
        }
    }
}

@Composable
fun NearbyStoresEmptyContent(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = Padding.margin * 2, vertical = Padding.margin),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Kotlin's uppercase() uses the root locale, so the title's casing does not follow the
            // device language.
            Text(
                text = stringResource(R.string.locations_nearby_empty_title).uppercase(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h5
            )
            Text(
                text = stringResource(R.string.locations_nearby_empty_body),
                modifier = Modifier.padding(top = Padding.margin),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
        }
    }
}

@Composable
fun rememberStoreItemData(
    store: StoreLocation,
    waitlistUiState: WaitlistUiState,
    canResume: Boolean,
): StoreItemDisplayData {
    val resources = LocalContext.current.resources
    // The block is rebuilt only when one of these keys compares unequal to its previous value.
    // Because isExpired() runs inside it, the waitlist expiry is re-evaluated only when a key
    // changes, not as time passes.
    return remember(resources, store, waitlistUiState, canResume) {
        StoreItemDisplayData(
            deliveryOnly = store.location.storeType is StoreType.GhostKitchen,
            name = store.location.detail.alternateName.ifBlank { store.location.detail.name },
            distance = store.location.milesFromSource?.let { miles ->
                resources.getString(R.string.format_miles, miles)
            } ?: "",
            address = "${store.location.contact.address1} ${store.location.contact.city}, " +
                    "${store.location.contact.state}",
            waitlistStatusMsg = store.todaysHours.opensAt?.let { resources.getString(R.string.store_opens_at, it) }
                ?: resources.getString(R.string.no_time_available),
            canResume = canResume,
            openForWaitlist = store.todaysHours.openStatus.let {
                // The waitlist counts as open only in the OPEN and CLOSING_SOON states. Every
                // other status gives false.
                it == StoreOpenStatus.OPEN || it == StoreOpenStatus.CLOSING_SOON
            },
            waitlistEnabled = store.location.hasWaitList,
            hasExistingWaitlist = waitlistUiState.let { !it.isExpired() && it.storeId == store.location.detail.storeId },
            onLineOrderingEnabled = store.location.onlineOrdering,
            isTemporarilyClosed = store.location.storeHours.temporarilyClosed
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun NearbyStoresTabContentLoading() {
    SolriVanTheme {
        // With Loading and an empty list, this preview shows the spinner, because loading is
        // checked before emptiness.
        NearbyStoresTabContent(
            loadingStatus = LoadingStatus.Loading,
            stores = emptyList(),
            waitlistUiState = WaitlistUiState(),
            cartSummary = null,
            onNavigate = {},
            dispatch = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun NearbyStoresEmptyContentPreview() {
    SolriVanTheme {
        // This shows the empty-state message with the default modifier.
        NearbyStoresEmptyContent()
    }
}
