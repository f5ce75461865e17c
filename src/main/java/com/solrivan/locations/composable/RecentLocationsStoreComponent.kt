/*
 * Renders one recent store as a tappable card with its name, address, an order button and,
 * optionally, a recent-order panel. Taps never change state here; they go out as LocationsEvent
 * values through dispatch or as route strings through onNavigate. Whether the cart summary already
 * belongs to this store decides both the button's label and where its click leads.
 */
package com.solrivan.locations.composable

import android.net.Uri
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solrivan.color.Secondary
import com.solrivan.locations.state.LocationsEvent
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.order.OrderLocation
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButton

/**
 * The summary may be null; the comparison below then yields null, which matches only a store whose
 * vendorId is also null.
 */
@Composable
fun RecentLocationsStoreComponent(
    store: OrderLocation,
    onNavigate: (String) -> Unit,
    summary: CartSummary?,
    dispatch: (event: LocationsEvent) -> Unit,
    recentOrderInfo: String? = null,
) {
    val name = store.storeName
    // Joined as "address city, state" by plain concatenation, with no checks for blank parts.
    val locationText = store.storeAddress + " " + store.storeCity + ", " + store.state
    // The current cart already belongs to this store, so ordering can be resumed
    val isOrdering = summary?.storeVendorId == store.vendorId

    // A tap anywhere on the column selects the store, while the button's own click handler starts
    // or resumes an order instead.
    Column(modifier = Modifier
        .padding(vertical = 20.dp)
        .clickable {
            dispatch(LocationsEvent.OnSelectRecentStore(store))
        }
    ) {
        // A null store name renders as empty text rather than hiding the row.
        Text(
            text = name?.uppercase() ?: "",
            color = MaterialTheme.colors.primary,
            style = MaterialTheme.typography.h4,)
        Row(
            modifier = Modifier.padding(top = 4.dp)
        ) {
            Text(
                text = locationText,
                color = MaterialTheme.colors.primary,
                style = MaterialTheme.typography.body1
            )
        }
        Box(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()) {
            // The same isOrdering check picks the content description and the visible label, so
            // the two always agree.
            PrimaryButton(
                contentDescription = stringResource(if(isOrdering) R.string.resume_ordering else R.string.order),
                onClick = {
                    if(isOrdering){
                        // Resuming goes straight to the menu order route without dispatching an
                        // event, since the cart already points at this store.
                        onNavigate(MenuOrderDestination.orderRoute())
                    } else {
                        // Starting a new order is left to the event handler, which receives the
                        // whole store.
                        dispatch(LocationsEvent.OnStartOrderRecentStore(store))
                    }
                },
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .height(32.dp),
                cornerRadius = 25.dp,
            ) {
                Text(
                    text = stringResource(if(isOrdering) R.string.resume_ordering else R.string.order),
                    modifier = Modifier.padding(horizontal = 10.dp),
                    color = MaterialTheme.colors.onPrimary,
                    style = MaterialTheme.typography.h6,
                )
            }
        }
        // The panel shows only when the caller passes recentOrderInfo; the default null hides it.
        if (recentOrderInfo != null) {
            Spacer(modifier = Modifier.height(16.dp))
            Box(
                modifier = Modifier.border(1.dp, Secondary.Gray)
                    .padding(horizontal = 20.dp, vertical = 12.dp)
                    .fillMaxWidth()
            ) {
                Text(
                    text = stringResource(R.string.recent_order) + " " + recentOrderInfo,
                    modifier = Modifier.align(alignment = Alignment.CenterStart),
                    color = Secondary.DarkGray,
                    style = MaterialTheme.typography.body1
                )
                Text(
                    text = stringResource(R.string.view_order),
                    modifier = Modifier.align(alignment = Alignment.CenterEnd)
                        .clickable {
                            // The name is URI-encoded so spaces or slashes stay inside one route
                            // segment; with a null name the link does nothing.
                            name?.let { onNavigate("view_order/${Uri.encode(it)}") }
                        },
                    color = MaterialTheme.colors.secondary,
                    style = CBTypography.body1BoldUnderline
                )
            }
        }
    }
}
