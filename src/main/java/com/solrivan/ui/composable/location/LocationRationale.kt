/*
 * Shows a full-screen explanation of why location is unavailable, picking a title, a message and a
 * button label from a LocationAvailabilityState. The state is inspected three times: whether the
 * service is disabled sets the title, the exact case sets the message, and whether a disabled
 * service has a resolvable exception sets the button. Four previews render one state each.
 */
package com.solrivan.ui.composable.location

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.solrivan.domain.entities.location.LocationAvailabilityState
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.PrimaryButtonSmall
import com.solrivan.ui.style.Padding

/**
 * The modifier has no default, so callers must pass one. onClick defaults to a no-op, which is why
 * the previews' buttons do nothing.
 */
@Composable
fun LocationRationale(
    state: LocationAvailabilityState,
    modifier: Modifier,
    onClick: () -> Unit = { }
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This spacer and the one at the bottom share the leftover height equally, so the content
        // sits vertically centred even though the arrangement is Top.
        Spacer(modifier = Modifier.weight(1f))

        val serviceDisabled = state is LocationAvailabilityState.ServiceDisabled

        // Both permission states share one title; only a disabled service gets its own.
        val title = if (serviceDisabled) R.string.location_services else R.string.location_permission
        Text(
            text = stringResource(id = title),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colors.onPrimary,
            style = MaterialTheme.typography.h1.copy(fontSize = 34.sp),
            textAlign = TextAlign.Center
        )

        // The message follows the cases in order. A disabled service with a null exception gets
        // the error text and with an exception gets the resolvable text. PermissionDenied gets the
        // denied text, and any other state, such as PermissionNeeded, gets the rationale.
        val text = when (state) {
            is LocationAvailabilityState.ServiceDisabled ->
                when (state.resolvableException) {
                    null -> R.string.location_service_disabled_error
                    else -> R.string.location_service_disabled_resolvable
                }
            LocationAvailabilityState.PermissionDenied ->
                R.string.location_permission_denied
            else ->
                R.string.location_permission_rationale
        }
        Text(
            text = stringResource(id = text),
            modifier = Modifier
                .padding(top = Padding.margin)
                .fillMaxWidth(),
            color = MaterialTheme.colors.onPrimary,
            style = MaterialTheme.typography.body1,
            textAlign = TextAlign.Center
        )

        // An unresolvable disabled service can only be retried; everything else is acknowledged.
        val buttonText = when {
            serviceDisabled && state.resolvableException == null -> R.string.try_again
            else -> R.string.okay
        }
        // The same onClick runs whatever the label says, so the caller must branch on the state
        // itself.
        PrimaryButtonSmall(
            text = stringResource(id = buttonText),
            modifier = Modifier
                .padding(top = Padding.margin)
                .align(Alignment.CenterHorizontally),
            onClick = onClick
        )

        Spacer(modifier = Modifier.weight(1f))
    }
}

@Preview
@Composable
fun PreviewLocationRationaleResolvable() {
    SolriVanTheme {
        // The non-null ResolvableApiException selects the resolvable message and the okay button.
        LocationRationale(
            state = LocationAvailabilityState.ServiceDisabled(
                com.google.android.gms.common.api.ResolvableApiException(
                    com.google.android.gms.common.api.Status(
                        com.google.android.gms.common.api.CommonStatusCodes.RESOLUTION_REQUIRED,
                        "Unable to resolve location settings."
                    )
                )
            ),
            modifier = Modifier
        )
    }
}

@Preview
@Composable
fun PreviewLocationRationaleUnresolvable() {
    SolriVanTheme {
        // A null exception selects the error message and the try-again button.
        LocationRationale(
            state = LocationAvailabilityState.ServiceDisabled(null),
            modifier = Modifier
        )
    }
}

@Preview
@Composable
fun PreviewLocationRationalePermissionNeeded() {
    SolriVanTheme {
        // PermissionNeeded falls into the else branch and shows the rationale text.
        LocationRationale(
            state = LocationAvailabilityState.PermissionNeeded,
            modifier = Modifier
        )
    }
}

@Preview
@Composable
fun PreviewLocationRationalePermissionDenied() {
    SolriVanTheme {
        LocationRationale(
            state = LocationAvailabilityState.PermissionDenied,
            modifier = Modifier
        )
    }
}
