/*
 * Renders one store as a row in a locations list: its name, distance and address, a delivery-only
 * badge for ghost kitchens, a notice when online ordering is off, today's open status, an order or
 * resume button, and an optional recent-order box. Tapping the row sends a store-selection event
 * through dispatch. The waitlist link, the order button and the view-order link each pass a route
 * string to onNavigate instead. The cart summary decides whether the button resumes an order, and
 * waitlistUiState decides the waitlist label, so the composable keeps no state of its own.
 */
package com.solrivan.locations.composable

import android.net.Uri
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solrivan.color.Background
import com.solrivan.color.Secondary
import com.solrivan.domain.entities.datetime.StoreOpenStatus
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.locations.state.LocationsEvent
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.location.StoreType
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButton
import com.solrivan.ui.style.Shadow
import com.solrivan.waitlist.common.state.WaitlistUiState
import com.solrivan.waitlistdestination.WaitlistDestination

/**
 * A null recentOrder hides the bottom box entirely, and a null summary means the button's resume
 * check compares against null.
 */
@Composable
fun LocationsStoreComponent(
    store: StoreLocation,
    waitlistUiState: WaitlistUiState,
    onNavigate: (String) -> Unit,
    summary: CartSummary?,
    dispatch: (LocationsEvent) -> Unit,
    recentOrder: String? = null
) {
    // A blank alternate name, including one of only spaces, falls back to the detail name. This
    // chosen name is both shown and used in the view-order route.
    val name = store.location.detail.alternateName.ifBlank {
        store.location.detail.name
    }
    // An unknown distance becomes an empty string, so the row then reads " - " followed by the
    // address.
    val distance = store.location.milesFromSource?.let { miles ->
        stringResource(R.string.format_miles, miles)
    }.orEmpty()
    val address =
        "${store.location.contact.address1} ${store.location.contact.city}, ${store.location.contact.state}"
    // The ghost-kitchen case is matched by type with is, so any other StoreType shows no badge.
    val isGhostKitchen = store.location.storeType is StoreType.GhostKitchen
    return Column(
        modifier = Modifier
            .padding(vertical = 20.dp)
            .clickable {
                // The inner clickable texts (waitlist and view order) take their own taps, so
                // tapping them navigates without also selecting the store.
                dispatch(LocationsEvent.OnSelectStore(store.location))
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (isGhostKitchen) {
            Row(
                modifier = Modifier
                    .padding(bottom = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.delivery_only),
                    modifier = Modifier
                        .drawBehind {
                            // drawBehind comes before padding in the chain, so the rounded yellow
                            // shape fills the padded area and forms a pill around the text.
                            drawRoundRect(
                                color = Background.DarkYellow,
                                cornerRadius = CornerRadius(10f)
                            )
                        }
                        .padding(
                            horizontal = 12.dp,
                            vertical = 6.dp
                        ),
                    color = MaterialTheme.colors.primary,
                    style = CBTypography.body2Bold
                )
            }
        }
        Text(
            text = name.uppercase(),
            color = MaterialTheme.colors.primary,
            style = MaterialTheme.typography.h4
        )
        Row(
            modifier = Modifier
                .padding(top = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "$distance - ",
                color = MaterialTheme.colors.primary,
                style = MaterialTheme.typography.body1,
            )
            Text(
                text = address,
                color = MaterialTheme.colors.primary,
                style = MaterialTheme.typography.body1,
            )
        }
        // The notice is limited to one line, so long translations are cut rather than pushing the
        // button row down.
        if (!store.location.onlineOrdering) {
            Row(
                modifier = Modifier
                    .padding(top = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.online_ordering_not_available_at_this_time),
                    color = Secondary.DarkGray,
                    style = MaterialTheme.typography.body1.copy(
                        fontStyle = FontStyle.Italic
                    ),
                    textAlign = TextAlign.Left,
                    maxLines = 1
                )
            }
        }
        // The status row is aligned to CenterStart and the button to CenterEnd inside one
        // full-width Box. fillMaxWidth is what lets the button reach the right edge.
        Box(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
        ) {
            Row(
                modifier = Modifier
                    .align(Alignment.CenterStart),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                when (store.todaysHours.openStatus) {
                    StoreOpenStatus.OPEN, StoreOpenStatus.CLOSING_SOON -> {
                        // For an open store without a waitlist this branch adds nothing, leaving
                        // the status slot empty.
                        if (store.location.hasWaitList) {

                            Text(
                                text = if (waitlistUiState.isExpired() || waitlistUiState.storeId != store.location.detail.storeId) {
                                    stringResource(R.string.join_wait_list)
                                } else {
                                    stringResource(R.string.waitlist_edit_wait_list)
                                },
                                modifier = Modifier.clickable {
                                    // The same waitlist route is used whichever label is shown.
                                    onNavigate(
                                        WaitlistDestination.waitlistRoute(store.location)
                                    )
                                },
                                color = MaterialTheme.colors.secondary,
                                style = CBTypography.body1BoldUnderline
                            )
                        }
                    }

                    StoreOpenStatus.CLOSED -> {

                        // A closed store shows its opening time when opensAt is present, otherwise
                        // a no-time message.
                        Text(
                            text = store.todaysHours.opensAt?.let { time ->
                                stringResource(R.string.store_opens_at, time)
                            } ?: stringResource(R.string.no_time_available),
                            color = Secondary.Orange,
                            style = MaterialTheme.typography.body1
                        )
                    }
                }
            }
            // Stores without online ordering get no button at all, only the notice shown above.
            // Resume matching uses the vendor id, while the waitlist check above uses the store
            // id.
            if (store.location.onlineOrdering) {
                // An existing cart for this store resumes that order instead of starting a new one
                val isResume = summary?.storeVendorId == store.location.detail.vendorId
                // The accessibility description and the visible label come from the same isResume
                // choice, so both always name the same action.
                PrimaryButton(
                    contentDescription = stringResource(
                        if (isResume) {
                            R.string.resume_ordering
                        } else {
                            R.string.order
                        }
                    ),
                    onClick = {
                        if (isResume) {
                            // Resuming goes to the menu order route without a store argument. A
                            // new order passes this store's location to the start route instead.
                            onNavigate(MenuOrderDestination.orderRoute())
                        } else {
                            onNavigate(OrderStartDestination.orderStartRoute(store.location))
                        }
                    },
                    modifier = with(Shadow) { Modifier.primaryShadow() }
                        .align(Alignment.CenterEnd)
                        .height(32.dp),
                    cornerRadius = 25.dp
                ) {
                    Text(
                        text = stringResource(
                            if (isResume) {
                                R.string.resume_ordering
                            } else {
                                R.string.order
                            }
                        ),
                        modifier = Modifier.padding(horizontal = 10.dp),
                        color = MaterialTheme.colors.onPrimary,
                        style = MaterialTheme.typography.h6
                    )
                }
            }
        }
        // Any non-null value shows the box, including an empty string, which would leave only the
        // label.
        if (recentOrder != null) {
            Spacer(modifier = Modifier.height(16.dp))
            Box(
                modifier = Modifier
                    .border(1.dp, Secondary.Gray)
                    .padding(horizontal = 20.dp, vertical = 12.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The order text is joined to the localized label with a single space.
                Text(
                    text = "${stringResource(R.string.recent_order)} $recentOrder",
                    modifier = Modifier.align(Alignment.CenterStart),
                    color = Secondary.DarkGray,
                    style = MaterialTheme.typography.body1
                )
                Text(
                    text = stringResource(R.string.view_order),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickable {
                            // Uri.encode escapes the name so it stays one path segment. For
                            // example, "Main St / 5th" becomes "Main%20St%20%2F%205th". The name
                            // used is the chosen alternate or detail name, not the uppercased text
                            // shown on screen.
                            onNavigate("view_order/${Uri.encode(name)}")
                        },
                    color = MaterialTheme.colors.secondary,
                    style = CBTypography.body1BoldUnderline
                )
            }
        }
    }
}
