/*
 * Renders the checkout delivery-address card: a titled card that shows either the saved address
 * read-only or an editable address form, chosen by state.isDeliveryValid. Neither branch changes
 * state itself; every user action goes out as a CheckoutEvent through dispatch, or through
 * onDismissSnackbar, so the card changes only when the caller supplies a new CheckoutUiState. In
 * the form branch, each field's state is handed to DeliveryFieldInput, and DeliveryFieldsSection
 * wraps those inputs and receives the callbacks for edits, scroll positions, validation and
 * snackbar dismissal.
 */
package com.solrivan.checkout.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solrivan.checkout.common.form.delivery.DeliveryFieldInput
import com.solrivan.checkout.common.form.delivery.DeliveryFieldsSection
import com.solrivan.checkout.common.form.delivery.DeliveryFormField
import com.solrivan.checkout.common.form.delivery.DeliveryFormState
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

/**
 * Holds no state of its own; which branch shows depends only on the state passed in on each
 * recomposition.
 */
@Composable
fun CheckoutDeliveryCard(
    state: CheckoutUiState,
    onDismissSnackbar: () -> Unit,
    dispatch: (CheckoutEvent) -> Unit
) {
    Card(
        modifier =
            Modifier.padding(
                horizontal = Padding.margin,
                vertical = 8.dp
            ),
        shape = RoundedCornerShape(CornerRadius.large),
        contentColor = MaterialTheme.colors.onPrimary,
        elevation = 4.dp
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 22.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.delivery_address_title),
                    modifier =
                        Modifier.padding(
                            top = 6.dp,
                            bottom = 6.dp
                        ),
                    color = MaterialTheme.colors.primary,
                    style = MaterialTheme.typography.h3
                )
            }
            // Read-only display and form never appear together; the form's field states are only
            // read in the else branch.
            if (state.isDeliveryValid) {
                Row(
                    modifier =
                        Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // deliveryAddress can be null here; each line then gets null or a blank string
                    // and renders nothing, leaving only the icon.
                    val deliveryAddress = state.deliveryAddress
                    Column {
                        DeliveryAddressLine(deliveryAddress?.streetAddress)
                        DeliveryAddressLine(deliveryAddress?.building)
                        DeliveryAddressLine(deliveryAddress?.specialInstructions)
                        // City and zip are joined with one space, so when both are null the text
                        // is " ", which is blank and skipped; city "Springfield" with a null zip
                        // gives "Springfield " with a trailing space.
                        DeliveryAddressLine("${deliveryAddress?.city.orEmpty()} ${deliveryAddress?.zipCode.orEmpty()}")
                    }

                    // A click only dispatches ChangeDelivery; the address shown is untouched until
                    // the caller supplies new state.
                    Icon(
                        painter = painterResource(id = com.solrivan.drawables.R.drawable.ic_trash),
                        contentDescription = "trash icon",
                        modifier =
                            Modifier
                                .padding(start = 8.dp)
                                .clickable { dispatch(CheckoutEvent.ChangeDelivery) }
                    )
                }
            } else {
                CheckoutDeliveryFormContent(
                    state.deliveryFormState,
                    state.isValidatingDelivery,
                    onDismissSnackbar,
                    dispatch
                )
            }
        }
    }
}

@Composable
fun DeliveryAddressLine(content: String?) {
    // Null, empty and whitespace-only content emit no Text, so missing parts leave no empty rows.
    if (!content.isNullOrBlank()) {
        Text(
            text = content,
            style = CBTypography.body1BoldItalic
        )
    }
}

/**
 * The ColumnScope receiver means this can only be called inside a Column, as CheckoutDeliveryCard
 * does.
 */
@Composable
fun ColumnScope.CheckoutDeliveryFormContent(
    deliveryFormState: DeliveryFormState,
    isValidating: Boolean,
    onDismissSnackbar: () -> Unit,
    dispatch: (CheckoutEvent) -> Unit
) {
    // Recomputed on every recomposition from the current field states and passed to the section as
    // isAllValid.
    val allValid = deliveryFormState.fields.allValid

    DeliveryFieldsSection(
        isAllValid = allValid,
        isValidating = isValidating,
        onValueChange = { key, value ->
            dispatch(
                CheckoutEvent.DeliveryFormFieldChange(field = key, value = value)
            )
        },
        onScrollPositionChange = { key, position ->
            dispatch(
                CheckoutEvent.DeliveryScrollPositionChange(
                    key,
                    position
                )
            )
        },
        onValidateAddress = { dispatch(CheckoutEvent.ValidateDelivery) },
        onDismissSnackbar = { onDismissSnackbar() }
    ) {
        // The order of these calls sets the on-screen order of the inputs, matching the order of
        // the read-only lines above.
        with(deliveryFormState.fields) {
            DeliveryFieldInput(
                field = DeliveryFormField.STREET_ADDRESS,
                state = streetAddress
            )
            DeliveryFieldInput(
                field = DeliveryFormField.BUILDING,
                state = building
            )
            DeliveryFieldInput(
                field = DeliveryFormField.SPECIAL_INSTRUCTIONS,
                state = specialInstructions
            )
            DeliveryFieldInput(
                field = DeliveryFormField.CITY,
                state = city
            )
            // Only the zip code input is marked isLast, so if fields are reordered the flag must
            // move to whichever comes last.
            DeliveryFieldInput(
                field = DeliveryFormField.ZIP_CODE,
                state = zipCode,
                isLast = true
            )
        }
    }
}
