/*
 * Renders a contact card for a waitlist party: a title, first name, last name and mobile phone
 * fields, and optionally a newsletter opt-in checkbox that reveals email and zip fields. The
 * composable keeps no state of its own: every value shown comes from WaitlistUiState, and it
 * changes only when the caller passes in a new state after handling the events sent here. Each
 * text edit goes through one curried builder that wraps a WaitlistField and the new text in
 * PartyInfoEvent.PartyEvent(WaitlistEvent.InputFieldChange) and sends it to dispatch. The checkbox
 * sends NewsletterToggle the same way. Focus moves down on Next or Enter and is cleared on Done,
 * so each field's IME action decides whether editing continues or ends.
 */
package com.solrivan.waitlist.partyinfo.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solrivan.strings.R
import com.solrivan.ui.composable.AutoFillRoundedTextField
import com.solrivan.ui.form.transform.PlaceholderTransform
import com.solrivan.ui.form.transform.UsPhoneTransform
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.onEnterKey
import com.solrivan.ui.util.onEnterKeyFocusDown
import com.solrivan.waitlist.common.state.WaitlistEvent
import com.solrivan.waitlist.common.state.WaitlistField
import com.solrivan.waitlist.common.state.WaitlistUiState
import com.solrivan.waitlist.partyinfo.state.PartyInfoEvent

/**
 * With showOptInNewsletter false, the checkbox and both newsletter fields are never composed,
 * whatever state.newsletterOptIn holds, and the phone field becomes the last field with a Done
 * action.
 */
@Composable
fun WaitlistContactInfo(
    state: WaitlistUiState,
    dispatch: (PartyInfoEvent) -> Unit,
    showOptInNewsletter: Boolean = true
) {
    val focusManager = LocalFocusManager.current
    // Both lambdas are remembered with focusManager as the key, so they are rebuilt only when the
    // focus manager instance changes; onDone clears focus, which ends editing in the focused
    // field.
    val onDone = remember(focusManager) { { focusManager.clearFocus() } }
    val onNext = remember(focusManager) { { focusManager.moveFocus(FocusDirection.Down) } }
    // All fields share this one KeyboardActions, so which handler runs depends on each field's
    // imeAction: a Next field calls moveFocus(Down), and a Done field calls clearFocus.
    val keyboardActions = KeyboardActions(
        onDone = { onDone() },
        onNext = { onNext() }
    )
    // The builder is curried, so onValueChange(WaitlistField.CONTACT_PHONE) returns a (String) ->
    // Unit. For example, typing "5" into an empty phone field dispatches
    // PartyEvent(InputFieldChange(CONTACT_PHONE, "5")). The outer lambda is remembered against
    // dispatch, but the inner per-field lambda is created again on every recomposition.
    val onValueChange = remember(dispatch) {
        { field: WaitlistField ->
            { value: String ->
                dispatch(PartyInfoEvent.PartyEvent(WaitlistEvent.InputFieldChange(field, value)))
            }
        }
    }

    Card(
        modifier = Modifier.padding(
            horizontal = 10.dp,
            vertical = 8.dp
        ),
        elevation = 4.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Padding.margin),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Kotlin's uppercase() uses the invariant locale, so the title's casing does not
            // change with the device language.
            Text(
                text = stringResource(id = R.string.waitlist_contact_title_label).uppercase(),
                modifier = Modifier
                    .padding(bottom = Padding.margin)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.h3,
                textAlign = TextAlign.Left
            )
            // A placeholder is drawn through a visual transformation only while the value is
            // blank, not through a hint. A whitespace-only value such as "  " counts as blank, so
            // the placeholder still shows.
            AutoFillRoundedTextField(
                state.firstName.value,
                autoFillType = AutofillType.PersonFirstName,
                onValueChange = onValueChange(WaitlistField.CONTACT_FIRST_NAME),
                modifier = Modifier
                    .padding(bottom = 9.dp)
                    .fillMaxWidth()
                    .onEnterKeyFocusDown(),
                keyboardActions = keyboardActions,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                singleLine = true,
                visualTransformation = if (state.firstName.value.isBlank()) {
                    PlaceholderTransform(stringResource(id = R.string.first_name))
                } else {
                    VisualTransformation.None
                }
            )
            // The last name follows the first-name pattern: Next moves focus to the phone field,
            // and the placeholder shows only while the value is blank.
            AutoFillRoundedTextField(
                value = state.lastName.value,
                autoFillType = AutofillType.PersonLastName,
                onValueChange = onValueChange(WaitlistField.CONTACT_LAST_NAME),
                modifier = Modifier
                    .padding(bottom = 9.dp)
                    .fillMaxWidth()
                    .onEnterKeyFocusDown(),
                keyboardActions = keyboardActions,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                singleLine = true,
                visualTransformation = if (state.lastName.value.isBlank()) {
                    PlaceholderTransform(stringResource(id = R.string.last_name))
                } else {
                    VisualTransformation.None
                },
            )
            // This is the last field when the newsletter section is hidden or not opted in, hence
            // Done then, and Next while email and zip follow.
            AutoFillRoundedTextField(
                value = state.mobilePhoneNumber.value,
                autoFillType = AutofillType.PhoneNumber,
                onValueChange = onValueChange(WaitlistField.CONTACT_PHONE),
                modifier = Modifier
                    .padding(bottom = 9.dp)
                    .fillMaxWidth()
                    .onEnterKeyFocusDown(),
                keyboardActions = keyboardActions,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Phone,
                    imeAction = if (showOptInNewsletter && state.newsletterOptIn) ImeAction.Next else ImeAction.Done
                ),
                singleLine = true,
                visualTransformation = if (state.mobilePhoneNumber.value.isBlank()) {
                    PlaceholderTransform(stringResource(id = R.string.mobile_phone))
                } else {
                    // UsPhoneTransform changes only how the number is displayed. onValueChange
                    // still receives and dispatches the raw text the user typed, so the formatting
                    // never reaches the state.
                    UsPhoneTransform()
                }
            )
            // The checkbox and newsletter fields are composed only when the caller allows them.
            // This same condition, combined with the opt-in, chooses Next or Done on the phone
            // field above.
            if (showOptInNewsletter) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    val newsletterOptIn = state.newsletterOptIn
                    // The toggle lambda is remembered against dispatch. Checking the box sends
                    // NewsletterToggle(true) and unchecking it sends NewsletterToggle(false).
                    val onNewsletterToggle = remember(dispatch) {
                        { checked: Boolean ->
                            dispatch(PartyInfoEvent.PartyEvent(WaitlistEvent.NewsletterToggle(checked)))
                        }
                    }
                    // The checkbox reads its checked value from state, so a tap does not change it
                    // by itself. It flips only after the caller handles the toggle event and
                    // recomposes with an updated newsletterOptIn.
                    Checkbox(
                        checked = newsletterOptIn,
                        onCheckedChange = onNewsletterToggle,
                    )
                    Text(
                        text = stringResource(id = R.string.newsletter_optin),
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .fillMaxWidth()
                            .onEnterKeyFocusDown(),
                        style = MaterialTheme.typography.body1,
                        textAlign = TextAlign.Left
                    )
                }
                // The email and zip fields exist in the composition only while the box is checked.
                // Unchecking removes them from the screen, and the phone field switches to Done on
                // that same recomposition.
                if (state.newsletterOptIn) {
                    // The email field sets the same string as both its labelText and its
                    // blank-value placeholder, and its Next action moves focus down to the zip
                    // field.
                    AutoFillRoundedTextField(
                        value = state.email.value,
                        autoFillType = AutofillType.EmailAddress,
                        onValueChange = onValueChange(WaitlistField.NEWSLETTER_EMAIL),
                        modifier = Modifier
                            .padding(bottom = 9.dp)
                            .fillMaxWidth()
                            .onEnterKeyFocusDown(),
                        keyboardActions = keyboardActions,
                        keyboardOptions = KeyboardOptions.Default.copy(
                            keyboardType = KeyboardType.Email,
                            imeAction = ImeAction.Next
                        ),
                        labelText = stringResource(id = R.string.email_address),
                        singleLine = true,
                        visualTransformation = if (state.email.value.isBlank()) {
                            PlaceholderTransform(stringResource(id = R.string.email_address))
                        } else {
                            VisualTransformation.None
                        },
                    )
                    // The zip field gets its own remembered clear-focus lambda for the Enter key.
                    // Because the zip field is last, a hardware Enter ends editing there, matching
                    // its Done IME action instead of moving focus down like the other fields.
                    val onZipDone = remember(focusManager) { { focusManager.clearFocus() } }
                    AutoFillRoundedTextField(
                        value = state.zipCode.value,
                        autoFillType = AutofillType.PostalCode,
                        onValueChange = onValueChange(WaitlistField.NEWSLETTER_ZIPCODE),
                        modifier = Modifier
                            .padding(bottom = 9.dp)
                            .fillMaxWidth()
                            .onEnterKey(onZipDone),
                        keyboardActions = keyboardActions,
                        keyboardOptions = KeyboardOptions.Default.copy(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        ),
                        labelText = stringResource(id = R.string.zip_code),
                        singleLine = true,
                        visualTransformation = if (state.zipCode.value.isBlank()) {
                            PlaceholderTransform(stringResource(id = R.string.zip_code))
                        } else {
                            VisualTransformation.None
                        },
                    )
                }
            }
        }
    }
}
