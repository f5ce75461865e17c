/*
 * Renders the rewards account-details screen as one lazy list: a logo, whichever form fields the
 * form state holds, a submit button and, for existing accounts, a group of account links. All
 * field input is wrapped in RewardsAccountDetailsEvent.FormDelegateEvent and sent through
 * dispatch, and navigation goes out as route strings through navigate. The textFormField extension
 * skips null fields, so a field appears only when the form provides it. The preview functions
 * build a form from an empty SavedStateHandle and feed its collected state into the content.
 */
package com.solrivan.rewards.accountDetails.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle

import com.solrivan.color.Functional
import com.solrivan.drawables.R
import com.solrivan.rewards.accountDetails.birthdayField
import com.solrivan.rewards.accountDetails.buildAccountDetailsForm
import com.solrivan.rewards.accountDetails.emailField
import com.solrivan.rewards.accountDetails.firstNameField
import com.solrivan.rewards.accountDetails.lastNameField
import com.solrivan.rewards.accountDetails.phoneField
import com.solrivan.rewards.accountDetails.termsField
import com.solrivan.rewards.accountDetails.state.RewardsAccountDetailsEvent
import com.solrivan.rewards.accountDetails.state.RewardsAccountDetailsUiState
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.PrimaryButtonLargeProgress
import com.solrivan.ui.form.composable.BirthdayFormField
import com.solrivan.ui.form.composable.TextFormField
import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.form.state.FormFieldConfigState
import com.solrivan.ui.form.state.FormState
import com.solrivan.ui.style.Padding
import com.solrivan.strings.R as StringsR

import kotlinx.coroutines.Dispatchers

/**
 * Holds no state of its own. Everything shown comes from state, and every action leaves through
 * dispatch, navigate or expandBottomSheet.
 */
@Composable
fun RewardsAccountDetailsContent(
    state: RewardsAccountDetailsUiState,
    dispatch: (RewardsAccountDetailsEvent) -> Unit,
    navigate: (String) -> Unit,
    expandBottomSheet: () -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = 30.dp, horizontal = Padding.margin),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Items are keyed by resource ids (a drawable here, string or field name resources below).
        // LazyColumn requires keys to be unique, so no two items may share an id.
        item(key = R.drawable.rewards_logo) {
            Image(
                painter = painterResource(R.drawable.rewards_logo),
                contentDescription = null
            )
        }

        val form = state.form
        // One shared lambda, so every field's events reach dispatch wrapped as FormDelegateEvent.
        val onFormEvent: (FormEvent) -> Unit =
            { event -> dispatch(RewardsAccountDetailsEvent.FormDelegateEvent(event)) }
        // The order of these calls sets the order of the fields on screen.
        form.emailField.textFormField(this, onFormEvent)
        form.firstNameField.textFormField(this, onFormEvent)
        form.lastNameField.textFormField(this, onFormEvent)
        form.phoneField.textFormField(this, onFormEvent)
        // The birthday field uses its own composable and adds its own top padding, unlike the text
        // fields.
        form.birthdayField?.let { field ->
            item(key = field.config.nameRes) {
                BirthdayFormField(
                    config = field.config,
                    state = field.state,
                    onFormEvent = onFormEvent,
                    modifier = Modifier.padding(top = 24.dp)
                )
            }
        }
        val termsField = form.termsField
        // The terms checkbox appears only for a new account, and only when the form has a terms
        // field.
        if (termsField != null && !state.existingAccount) {
            addAccountCheckbox(
                termsField,
                onFormEvent,
                navigate,
                StringsR.string.rewards_tou
            )
        }
        // existingAccount true gives save_changes and false gives continue_label. Because the key
        // follows the label, switching modes swaps in a new list item.
        val labelId = if (state.existingAccount) StringsR.string.save_changes else StringsR.string.continue_label
        item(key = labelId) {
            // With canContinue true and isProcessing true, the button is disabled and shows
            // progress, so it can't be tapped again while a request runs.
            PrimaryButtonLargeProgress(
                text = stringResource(labelId),
                onClick = { dispatch(RewardsAccountDetailsEvent.CreateOrUpdateAccount) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                enabled = state.canContinue && !state.isProcessing,
                inProgress = state.isProcessing
            )
        }

        // These links appear only for an existing account, grouped in one list item.
        if (state.existingAccount) {
            item(key = StringsR.string.delete_account) {
                val linkStyle = MaterialTheme.typography.body2.copy(
                    color = Functional.Dark_Chambray,
                    textDecoration = TextDecoration.Underline
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 30.dp)
                        .padding(top = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The route strings are passed to navigate exactly as written.
                    TextButton(onClick = { navigate("resetPassword") }) {
                        Text(
                            text = stringResource(StringsR.string.change_password),
                            style = linkStyle
                        )
                    }
                    // The MFA link is shown only when twoFactorEnabled is set.
                    if (state.twoFactorEnabled) {
                        TextButton(onClick = { navigate("setupMfa") }) {
                            Text(
                                text = stringResource(StringsR.string.update_mfa),
                                style = linkStyle
                            )
                        }
                    }
                    // Delete does not navigate. It only asks the caller to expand the bottom
                    // sheet.
                    TextButton(onClick = expandBottomSheet) {
                        Text(
                            text = stringResource(StringsR.string.delete_account),
                            style = linkStyle
                        )
                    }
                }
            }
        }
    }
}

/**
 * Because the receiver is nullable, callers can pass optional fields directly. A null field
 * returns before any item is added, and a present field is keyed by its nameRes.
 */
fun FormFieldConfigState?.textFormField(
    scope: LazyListScope,
    onFormEvent: (FormEvent) -> Unit
) {
    val formField = this ?: return
    scope.item(
        key = formField.config.nameRes,
        content = {
            TextFormField(
                config = formField.config,
                state = formField.state,
                onFormEvent = onFormEvent
            )
        }
    )
}

@Composable
private fun PreviewAccountDetailsContentExisting() {
    PreviewAccountDetailsContent(existingAccount = true)
}

@Composable
private fun PreviewAccountDetailsContentExistingInProgress() {
    PreviewAccountDetailsContent(existingAccount = true, inProgress = true)
}

@Composable
private fun PreviewAccountDetailsContent(
    existingAccount: Boolean = false,
    inProgress: Boolean = false
) {
    SolriVanTheme {
        Surface(color = MaterialTheme.colors.background) {
            // formState is a plain var, not Compose state. The state built below reads whatever
            // the collector has assigned by then, and later emissions do not recompose the
            // preview.
            var formState = FormState()
            val form = buildAccountDetailsForm(savedStateHandle = SavedStateHandle())
            val scope = rememberCoroutineScope()
            form.collect(scope, Dispatchers.Unconfined) { formState = it }

            // canContinue is fixed at true, so the button is enabled unless inProgress is set.
            val state = RewardsAccountDetailsUiState(
                form = formState,
                existingAccount = existingAccount,
                isProcessing = inProgress,
                canContinue = true
            )

            RewardsAccountDetailsContent(
                state = state,
                dispatch = {},
                navigate = {},
                expandBottomSheet = {}
            )
        }
    }
}
