/*
 * Renders the checkout contact card: a rounded, elevated Material card with a heading, followed by
 * the contact form section. The heading depends on whether the state carries a loyalty account.
 * Text edits, checkbox toggles and scroll-position reports from the form section are wrapped into
 * CheckoutEvent values and passed to dispatch. Each input's state is read from
 * state.contactFormState, so new values appear only after dispatch produces a new state and the
 * card recomposes.
 */
package com.solrivan.checkout.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.solrivan.checkout.common.form.contact.ContactFieldInput
import com.solrivan.checkout.common.form.contact.ContactCheckedFieldInput
import com.solrivan.checkout.common.form.contact.ContactFieldsSection
import com.solrivan.checkout.common.form.contact.ContactFormCheckedField
import com.solrivan.checkout.common.form.contact.ContactFormField
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.strings.R
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

/**
 * Each field value comes from the state argument; dispatch receives every form event, onNavigate
 * goes only to the SMS checkbox, and onDismissSnackbar is forwarded to the form section.
 */
@Composable
fun CheckoutGuestCard(
    state: CheckoutUiState,
    onDismissSnackbar: () -> Unit,
    dispatch: (CheckoutEvent) -> Unit,
    onNavigate: (String) -> Unit
) {
    Card(
        modifier = Modifier.padding(horizontal = Padding.margin, vertical = 8.dp),
        shape = RoundedCornerShape(CornerRadius.large),
        elevation = 4.dp
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 22.dp)
        ) {
            // A non-null loyalty account gets the contact-information title; a null one falls
            // through to the guest-checkout title.
            if (state.loyaltyAccount != null) {
                Text(
                    modifier = Modifier.padding(top = 6.dp, bottom = 6.dp),
                    text = stringResource(id = R.string.contact_information),
                    style = MaterialTheme.typography.h3,
                    color = MaterialTheme.colors.onPrimary
                )
            } else {
                // The row has one child, so SpaceBetween leaves the title at the start edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(id = R.string.guest_checkout),
                        modifier = Modifier.padding(top = 6.dp, bottom = 6.dp),
                        style = MaterialTheme.typography.h3,
                        color = MaterialTheme.colors.onPrimary
                    )
                }
            }

            // Remembering the lambda keyed on dispatch keeps the same instance across
            // recompositions while dispatch is unchanged, so ContactFieldsSection receives a
            // stable callback; a new dispatch reference builds a new lambda.
            val contactFieldChange: (ContactFormField, String) -> Unit =
                remember(dispatch) {
                    { field, value ->
                        dispatch(CheckoutEvent.ContactFormFieldChange(field, value))
                    }
                }

            // Same keying as the text-field callback, but it carries a Boolean for checkbox
            // fields.
            val contactCheckedFieldChange: (ContactFormCheckedField, Boolean) -> Unit =
                remember(dispatch) {
                    { field, value ->
                        dispatch(CheckoutEvent.ContactFormCheckedFieldChange(field, value))
                    }
                }

            // Forwards a field together with its reported Int position as a scroll event.
            val contactScrollPositionChange: (ContactFormField, Int) -> Unit =
                remember(dispatch) {
                    { field, position ->
                        dispatch(CheckoutEvent.ContactScrollPositionChange(field, position))
                    }
                }

            // The wrapper is rebuilt only when the onDismissSnackbar reference changes.
            val dismissSnackBar: () -> Unit =
                remember(onDismissSnackbar) {
                    {
                        onDismissSnackbar.invoke()
                    }
                }

            // The trailing block lists the inputs in display order, each pairing a field key with
            // its own slice of the form state.
            ContactFieldsSection(
                onValueChange = contactFieldChange,
                onCheckedChange = contactCheckedFieldChange,
                onScrollPositionChange = contactScrollPositionChange,
                onDismissSnackbar = dismissSnackBar
            ) {
                ContactFieldInput(
                    field = ContactFormField.FIRST_NAME,
                    state = state.contactFormState.fields.firstName
                )
                ContactFieldInput(
                    field = ContactFormField.LAST_NAME,
                    state = state.contactFormState.fields.lastName
                )
                ContactFieldInput(
                    field = ContactFormField.EMAIL_ADDRESS,
                    state = state.contactFormState.fields.emailAddress
                )
                // Phone number is the last text input and the only one that sets ImeAction.Done.
                ContactFieldInput(
                    field = ContactFormField.PHONE_NUMBER,
                    state = state.contactFormState.fields.phoneNumber,
                    imeAction = ImeAction.Done
                )
                // When isCurbside is false the checkbox is not composed at all, so it cannot emit
                // checked-field events.
                if (state.isCurbside) {
                    // This is the only input that receives onNavigate.
                    ContactCheckedFieldInput(
                        field = ContactFormCheckedField.SMS_CHECKBOX,
                        state = state.contactFormState.fields.smsCheckbox,
                        navigate = onNavigate
                    )
                }
            }
        }
    }
}
