/*
 * Shows a prompt asking whether to stay on the current waitlist or join a new one. Staying calls
 * collapse directly; joining sends JoinNewWaitListConfirmClicked, wrapped in
 * PartyInfoEvent.PartyEvent, through dispatch. While cartIsDeleting is true, both buttons are
 * disabled and the join button shows progress, so neither choice can be repeated until the caller
 * clears the flag.
 */
package com.solrivan.waitlist.partyinfo.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solrivan.services.model.location.Location
import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.composable.PrimaryButtonLargeProgress
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.Padding
import com.solrivan.waitlist.common.state.WaitlistEvent
import com.solrivan.waitlist.partyinfo.state.PartyInfoEvent

/**
 * Holds no state of its own: what it shows and whether the buttons respond depend only on the
 * parameters the caller supplies.
 */
@Composable
fun WaitListJoinNewModal(
    dispatch: (PartyInfoEvent) -> Unit,
    collapse: () -> Unit,
    location: Location?,
    cartIsDeleting: Boolean,
) {
    Column(
        modifier = Modifier.padding(
            horizontal = Padding.margin,
            vertical = Padding.margin * 2
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.join_new_waitlist_question_title),
            style = MaterialTheme.typography.h3
        )

        // A null location, detail or alternateName falls back to an empty string, so the body text
        // always receives its format argument.
        Text(
            text = stringResource(
                id = R.string.join_new_waitlist_question_body,
                location?.detail?.alternateName ?: ""
            ),
            modifier = Modifier.padding(top = Padding.margin),
            style = MaterialTheme.typography.body1
        )

        Spacer(modifier = Modifier.height(Padding.margin * 2))

        // Staying sends no event; the caller's collapse callback is the only effect.
        PrimaryButtonLarge(
            text = stringResource(id = R.string.stay_on_current_wait_list),
            onClick = collapse,
            enabled = !cartIsDeleting
        )

        Spacer(modifier = Modifier.height(Padding.margin))

        PrimaryButtonLargeProgress(
            text = stringResource(id = R.string.join_new_waitlist),
            onClick = {
                dispatch(PartyInfoEvent.PartyEvent(WaitlistEvent.JoinNewWaitListConfirmClicked))
            },
            enabled = !cartIsDeleting,
            inProgress = cartIsDeleting
        )
    }
}

/**
 * With location null and cartIsDeleting false, the preview shows both buttons enabled and the body
 * text without a location name.
 */
@Composable
private fun PreviewWaitlistJoin() {
    CbPreviewSurface {
        WaitListJoinNewModal(
            dispatch = { },
            collapse = { },
            location = null,
            cartIsDeleting = false
        )
    }
}
