/*
 * Draws a 56dp bar on the theme's secondary color for the waitlist flow, with a start-side area
 * and end-side actions inside one Box. The start side shows the location's name and underlined
 * address when a location is given and showLocationInfo is true; otherwise it shows a meal prompt.
 * The end side shows a wait-time quote button or a join/edit text action, plus an optional
 * change-store text. Both waitlist actions call onNavigate with a route built from the location.
 * The second overload maps a StoreLocation to its Location and calls the first overload.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.datetime.Meal
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.waitlist.GetStatusResponse
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.Padding
import com.solrivan.waitlistdestination.WaitlistDestination

/**
 * canJoinWaitlist defaults to the location's hasWaitList flag, or to true when location is null,
 * so a header with no location still offers the join action.
 */
@Composable
fun WaitlistHeader(
    mealtime: Meal?,
    location: Location?,
    waitlistQuote: GetStatusResponse?,
    onLocationCLick: (() -> Unit)? = null,
    onNavigate: ((String) -> Unit)?,
    isOnWaitlist: Boolean = false,
    showLocationInfo: Boolean = true,
    showWaitTime: Boolean = false,
    canJoinWaitlist: Boolean = location?.let { it.hasWaitList } ?: true,
    showChangeStore: Boolean = false,
    onChangeStoreClick: (() -> Unit)? = null,
) {
    // The label is read only in the join branch below, so it has no effect when the quote button
    // is shown instead.
    val text = if (isOnWaitlist) {
        stringResource(R.string.waitlist_edit_wait_list)
    } else {
        stringResource(R.string.join_wait_list)
    }

    Surface(
        color = MaterialTheme.colors.secondary,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = Padding.margin),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Both conditions must hold for the location block. Otherwise the else branch runs,
            // and it draws nothing on the start side if mealtime is also null.
            if (location != null && showLocationInfo) {
                // The clickable modifier is added only when a callback exists, so without a
                // handler the column gets no click handling or click semantics.
                val locationModifier = onLocationCLick?.let { Modifier.clickable(onClick = onLocationCLick) }
                    ?: Modifier

                Column(
                    modifier = locationModifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = location.detail.alternateName,
                        style = CBTypography.body3,
                    )
                    Text(
                        text = location.contact.address1,
                        style = MaterialTheme.typography.body2.copy(textDecoration = TextDecoration.Underline)
                    )
                }
            } else {
                if (mealtime != null) {
                    // The meal's own string resource is resolved first and passed as the format
                    // argument of the outer prompt string.
                    val str = stringResource(R.string.come_on_in_for, stringResource(mealtime.stringRes))
                    Text(
                        text = str,
                        modifier = Modifier.align(Alignment.CenterStart),
                        color = LocalContentColor.current.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.h5
                    )
                }
            }

            // The quote takes precedence over the join action. If showWaitTime is true but
            // waitlistQuote is null, control falls through to the canJoinWaitlist check.
            if (showWaitTime && waitlistQuote != null) {
                // exactQuote is used when present; when it is null, the high end of the quoted
                // range fills the string instead.
                val quote = stringResource(
                    R.string.waitlist_quote,
                    waitlistQuote.exactQuote ?: waitlistQuote.quoteHigh,
                )

                // The button is always enabled; with a null onNavigate a tap does nothing. The
                // route is built even when location is null.
                PrimaryButtonSmall(
                    text = quote,
                    modifier = Modifier.align(Alignment.CenterEnd),
                    contentDescription = quote,
                    onClick = {
                        onNavigate?.invoke(WaitlistDestination.waitlistRoute(location))
                    },
                    enabled = true,
                )
            } else if (canJoinWaitlist) {
                // The Button role lets accessibility services announce this text as a button.
                // Clicks are disabled entirely when onNavigate is null.
                Text(
                    text = text,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .semantics { role = Role.Button }
                        .clickable(
                            enabled = onNavigate != null,
                            onClick = { onNavigate?.invoke(WaitlistDestination.waitlistRoute(location)) },
                        ),
                    style = MaterialTheme.typography.h5,
                )
            }

            // This check is separate from the branches above, so the change-store text is added
            // alongside whatever end-side action is already there. With a null onChangeStoreClick
            // a tap does nothing.
            if (showChangeStore) {
                Text(
                    text = stringResource(R.string.change_store),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickable(
                            onClick = { onChangeStoreClick?.invoke() },
                        ),
                    style = MaterialTheme.typography.h5,
                )
            }
        }
    }
}

/**
 * This overload never passes showWaitTime, onLocationCLick or showChangeStore. As a result, the
 * quote button, a clickable location and the change-store text never appear through it.
 * canJoinWaitlist still follows the mapped location's hasWaitList.
 */
@Composable
fun WaitlistHeader(
    mealtime: Meal? = null,
    storeLocation: StoreLocation?,
    waitlistQuote: GetStatusResponse?,
    onNavigate: ((String) -> Unit)?,
    isOnWaitlist: Boolean = false,
) {
    WaitlistHeader(
        mealtime = mealtime,
        location = storeLocation?.location,
        waitlistQuote = waitlistQuote,
        onNavigate = onNavigate,
        isOnWaitlist = isOnWaitlist,
    )
}
