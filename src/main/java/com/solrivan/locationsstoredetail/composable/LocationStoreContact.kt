/*
 * Renders the contact block of a store's detail screen: the store name, a tappable address, an
 * optional tappable phone number, a line with distance and today's open status, and a link to the
 * store's menu. The status text is chosen once per composition from the store's temporary-closure
 * flag, its open status and today's hours. Taps do not act directly. Directions go out as a
 * StoreDetailEvent through dispatch, while dialing and the menu go out as route strings through
 * onNavigate.
 */
package com.solrivan.locationsstoredetail.composable

import android.telephony.PhoneNumberUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solrivan.color.Functional
import com.solrivan.domain.entities.datetime.StoreOpenStatus
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.domain.util.getFullAddress
import com.solrivan.locationsstoredetail.state.StoreDetailEvent
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.removeOpenHoursPadding

/**
 * The caller owns all navigation and event handling. This composable only builds strings and hands
 * them to onNavigate or dispatch.
 */
@Composable
fun LocationStoreContact(
    store: StoreLocation,
    onNavigate: (String) -> Unit,
    dispatch: (StoreDetailEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    val open = store.todaysHours.openStatus
    // The temporary-closure flag is checked before the open status, so a temporarily closed store
    // shows that text even if its status is OPEN.
    val isTemporarilyClosed = store.location.storeHours.temporarilyClosed
    // ifBlank also treats whitespace-only alternate names as missing, so "  " falls back to the
    // regular name.
    val name = store.location.detail.alternateName.ifBlank { store.location.detail.name }
    // With no known mileage the distance becomes an empty string, but the status row still draws
    // its separator before the status text.
    val distance = store.location.milesFromSource?.let {
        stringResource(R.string.format_miles_away, it)
    } ?: ""
    val address = store.location.getFullAddress()
    // This takes the first daily entry flagged as current. If none is flagged it is null, and the
    // OPEN and CLOSING_SOON branches format an empty close time.
    val todaysHours = store.displayDailyHours.firstOrNull { it.isCurrent }
    val phone = store.location.contact.phone

    val statusString = if (isTemporarilyClosed) {
        stringResource(R.string.temporarily_closed)
    } else {
        when (open) {
            StoreOpenStatus.OPEN -> {
                // Close times come from the matching displayDailyHours entry, while the CLOSED
                // branch reads opensAt from store.todaysHours.
                val closeTime = (todaysHours?.closesAt ?: "").removeOpenHoursPadding()
                stringResource(R.string.open_until, closeTime)
            }
            // A closed store without an opening time shows the no-time-available string instead of
            // an empty time.
            StoreOpenStatus.CLOSED -> {
                val openTime = store.todaysHours.opensAt
                if (openTime != null) {
                    stringResource(R.string.opens_at, openTime.removeOpenHoursPadding())
                } else {
                    stringResource(R.string.no_time_available)
                }
            }
            StoreOpenStatus.CLOSING_SOON -> {
                val closeTime = (todaysHours?.closesAt ?: "").removeOpenHoursPadding()
                stringResource(R.string.closing_soon_format, closeTime)
            }
        }
    }

    val formattedName = name.uppercase()
    Column(modifier) {
        Text(
            text = formattedName,
            style = MaterialTheme.typography.h1.copy(fontSize = 28.sp, lineHeight = TextUnit.Unspecified)
        )
        // Merging descendants with the address as content description makes a screen reader
        // announce the row as a single item. The icon's null description keeps it from being read
        // twice.
        Row(
            modifier = Modifier
                .padding(top = 8.dp)
                .semantics(mergeDescendants = true) {
                    contentDescription = address
                }
                .clickable { dispatch(StoreDetailEvent.DirectionsToStore) }
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(com.solrivan.drawables.R.drawable.ic_directions),
                contentDescription = null,
                modifier = Modifier.padding(end = 4.dp),
                tint = LocalContentColor.current
            )
            Text(
                text = address,
                modifier = Modifier.align(Alignment.CenterVertically),
                style = MaterialTheme.typography.body2.copy(
                    textDecoration = TextDecoration.Underline
                )
            )
        }

        // A blank phone number hides the whole phone row, including its icon and its click target.
        if (phone.isNotBlank()) {
            val phoneDescription = stringResource(R.string.phone_number_description, phone)
            // For example, a stored phone of "(555) 123-4567" produces the route
            // "tel:+15551234567".
            Row(
                modifier = Modifier
                    .padding(top = Padding.margin)
                    .semantics(mergeDescendants = true) {
                        contentDescription = phoneDescription
                    }
                    .clickable {
                        // Dial the digits only, with a +1 country code
                        onNavigate("tel:+1${phone.filter { it.isDigit() }}")
                    }
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(com.solrivan.drawables.R.drawable.ic_call),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 4.dp),
                    tint = LocalContentColor.current
                )

                // The visible number is formatted for the device's current region, so what is
                // shown can differ from the digits-only string that is dialed.
                Text(
                    text = PhoneNumberUtils.formatNumber(
                        phone,
                        Locale.current.region
                    ),
                    style = MaterialTheme.typography.body2.copy(
                        textDecoration = TextDecoration.Underline
                    )
                )
            }
        }

        // The row reads as distance, then the division separator, then the status string chosen
        // above.
        Row(modifier = Modifier.padding(top = Padding.margin)) {
            Text(text = distance, style = CBTypography.body2Bold)
            Text(
                text = stringResource(id = R.string.division),
                modifier = Modifier.padding(horizontal = 4.dp),
                style = CBTypography.body2Bold,
            )
            Text(
                text = statusString,
                style = CBTypography.body2Bold,
            )
        }
        Spacer(Modifier.height(Padding.margin))
        // The label is upper-cased after resource lookup, so the translated text is shown in
        // capitals.
        Text(
            modifier = Modifier
                .clickable {
                    // The order route is built from the store's location and handed to the caller,
                    // the same as the phone route.
                    onNavigate(MenuOrderDestination.orderRoute(store.location))
                },
            text = stringResource(R.string.view_menu).uppercase(),
            color = Functional.Dark_Chambray,
            style = MaterialTheme.typography.h3.copy(textDecoration = TextDecoration.Underline)
        )
    }
}

@Preview
@Composable
private fun LocationStoreContactPreview() {
    SolriVanTheme {
    }
}
