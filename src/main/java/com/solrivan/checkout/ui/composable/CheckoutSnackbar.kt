/*
 * Shows checkout errors as a snackbar and lets the user jump to a form to fix them. SnackbarHost
 * listens to the host state held in CheckoutUiState, and for each message it draws an orange card
 * with the message text and a Review action. Tapping Review reads focus requesters of the page's
 * forms from the same state and moves focus to the first one available.
 */
package com.solrivan.checkout.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.color.Secondary
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.CornerRadius

/**
 * The host state comes from the passed CheckoutUiState, so a snackbar shown on that state appears
 * here; modifier applies to the host, not to the card.
 */
@Composable
fun CheckoutSnackbar(
    state: CheckoutUiState,
    scrollTo: (contactInfo: Int) -> Unit,
    modifier: Modifier = Modifier
) {
    SnackbarHost(
        hostState = state.snackbarHostState,
        modifier = modifier,
        snackbar = { snackbarData ->
            Card(
                modifier = Modifier
                    .padding(18.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(CornerRadius.small),
                backgroundColor = Secondary.Orange,
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // SpaceBetween pushes the message to the start and the Review action to the
                    // end; Top keeps both aligned when the message wraps onto more lines.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The snackbar message is the format argument of error_to_review, so the
                        // resource string decides where the message sits in the sentence.
                        Text(
                            text = stringResource(
                                id = R.string.error_to_review,
                                snackbarData.message
                            ),
                            color = MaterialTheme.colors.onPrimary,
                            style = MaterialTheme.typography.body1,
                        )
                        // Candidates are checked in page order (contact, vehicle, payment), with
                        // null requesters dropped before the first is picked.
                        Text(
                            text = stringResource(R.string.review).uppercase(),
                            modifier = Modifier.clickable {
                                // Focus the first form on the page; the vehicle form only counts for curbside orders
                                val first = listOfNotNull(
                                    state.contactFormState.firstFocusRequester,
                                    if (state.isCurbside) state.vehicleFormState.firstFocusRequester else null,
                                    state.paymentFormState.firstFocusRequester
                                ).firstOrNull()
                                // If every candidate is null, the list is empty, firstOrNull gives
                                // null and the tap does nothing; the snackbar is not dismissed
                                // here.
                                first?.requestFocus()
                            },
                            color = MaterialTheme.colors.onPrimary,
                            style = CBTypography.body1Bold,
                        )
                    }
                }
            }
        }
    )
}
