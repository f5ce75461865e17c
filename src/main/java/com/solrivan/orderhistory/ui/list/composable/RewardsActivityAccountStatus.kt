/*
 * Renders one loyalty-activity row for an account pause or unpause event: a title picked from the
 * event type on the left and a shortened order date on the right. Paused events also show an info
 * icon. Tapping the icon passes the paused-account route string to the caller's navigate callback,
 * so the caller does the actual navigation.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.rewards.LoyaltyEventData
import com.solrivan.rewards.destination.PausedAccountDestination
import com.solrivan.services.model.loyalty.LoyaltyEventType
import com.solrivan.strings.R
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.Padding

@Composable
fun RewardsActivityAccountStatus(
    data: LoyaltyEventData,
    modifier: Modifier = Modifier,
    navigate: (String) -> Unit
) {
    // Any event type other than ACCOUNT_PAUSED gets the unpaused title, so only pause or unpause
    // events should reach this row.
    val title = if (data.eventType == LoyaltyEventType.ACCOUNT_PAUSED) {
        stringResource(id = R.string.account_paused)
    } else {
        stringResource(id = R.string.account_unpaused)
    }

    // Keep only the part of the order date after the first comma
    val date = data.orderDate.split(",").drop(1).joinToString(",")

    // SpaceBetween pushes the title group to the start and the date to the end of the full-width
    // row.
    Row(
        modifier = modifier
            .padding(Padding.margin)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.h5
            )
            // Only paused events get the clickable icon; unpaused rows show the title alone.
            if (data.eventType == LoyaltyEventType.ACCOUNT_PAUSED) {
                Image(
                    painter = painterResource(id = com.solrivan.drawables.R.drawable.ic_pegs_info),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(5.dp)
                        .clickable {
                            navigate(PausedAccountDestination.route())
                        }
                )
            }
        }
        // The trimmed date drops everything up to the first comma: "A,B,C" becomes "B,C", and a
        // date with no comma shows as empty text.
        Text(
            text = date,
            style = MaterialTheme.typography.body2
        )
    }
}

@Preview
@Composable
private fun PreviewRewardsActivityAccountStatus() {
    CbPreviewSurface {
    }
}
