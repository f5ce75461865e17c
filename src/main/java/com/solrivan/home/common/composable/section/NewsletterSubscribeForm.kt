/*
 * Renders the home screen's newsletter sign-up block, switching between an input form and a
 * thank-you message according to the subscription state in SubscribeFormState.
 * NewsletterSubscribeForm holds no state of its own: field values, field errors, overall validity
 * and subscription state all arrive in formState, and edits and the subscribe tap leave through
 * onValueChange and onSubscribe. Each edit travels from SubscribeFieldInput, through the scope
 * built by SubscribeFieldsSection, to onValueChange tagged with its SubscribeFormField. The
 * previews render the same sample section under several subscription states.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrivan.home.common.newsletter.NewsletterSubscriptionState
import com.solrivan.home.common.newsletter.SubscribeFormField
import com.solrivan.home.common.newsletter.SubscribeFormFieldState
import com.solrivan.home.common.newsletter.SubscribeFormState
import com.solrivan.home.common.state.HomeScreenSection
import com.solrivan.services.model.content.Style
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.AutoFillRoundedTextField
import com.solrivan.ui.composable.PrimaryButtonLargeProgress
import com.solrivan.ui.form.transform.PlaceholderTransform
import com.solrivan.ui.style.Padding

import kotlin.collections.joinToString
import kotlin.text.isBlank

@Composable
fun NewsletterSubscribeForm(
    section: HomeScreenSection.Newsletter,
    modifier: Modifier = Modifier,
    formState: SubscribeFormState = SubscribeFormState(),
    onValueChange: (SubscribeFormField, String) -> Unit = { _, _ -> },
    onSubscribe: () -> Unit = {}
) {
    // Read once here, outside AnimatedContent, so both the title and error texts use the same
    // theme colour.
    val onBackground = MaterialTheme.colors.onBackground
    val subscribeState = formState.subscriptionState
    // Inputs accept edits only in Ready. Processing, Subscribed and any other non-Ready state show
    // the form with every field and the button disabled.
    val isInputReady = subscribeState is NewsletterSubscriptionState.Ready
    // The animated target is a Boolean, so only the move into or out of ThankYou animates. The new
    // content slides in from the right by its full width while the old slides out to the left and
    // fades. clip = false lets the sliding content draw outside the bounds while the size changes.
    AnimatedContent(
        targetState = subscribeState == NewsletterSubscriptionState.ThankYou,
        transitionSpec = {
            (slideInHorizontally { width -> width } togetherWith
                    slideOutHorizontally { width -> -width } + fadeOut())
                .using(SizeTransform(clip = false))
        },
        label = "NewsletterSubscribeForm"
    ) { done ->

        if (done) {
            // The caller's modifier goes to whichever branch is showing, so sizing from outside
            // applies to both the thank-you view and the form.
            SubscribeThankYou(modifier)
        } else {
            Column(
                modifier = modifier.padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = section.title,
                    color = onBackground,
                    style = CBTypography.altH5.copy(fontWeight = FontWeight.Bold)
                )

                Text(
                    text = section.body,
                    color = onBackground,
                    lineHeight = 42.sp,
                    style = MaterialTheme.typography.h1.copy(fontSize = 40.sp)
                )

                // The field inputs are declared inside this block and can use the enabled flag and
                // change callback that the section passes to its scope.
                SubscribeFieldsSection(
                    enabled = isInputReady,
                    onValueChange = onValueChange
                ) {
                    // Declaration order sets both the on-screen order and the order Next moves
                    // through. Zip code comes last and is the only field that ends with Done.
                    val subscribeFields = formState.fields
                    SubscribeFieldInput(SubscribeFormField.FIRST_NAME, subscribeFields.firstName)
                    SubscribeFieldInput(SubscribeFormField.LAST_NAME, subscribeFields.lastName)
                    SubscribeFieldInput(
                        SubscribeFormField.EMAIL_ADDRESS,
                        subscribeFields.emailAddress
                    )
                    SubscribeFieldInput(
                        field = SubscribeFormField.ZIP_CODE,
                        state = subscribeFields.zipCode,
                        imeAction = ImeAction.Done
                    )
                }

                // Subscribing needs both a Ready state and a valid form. The spinner appears only
                // while Processing.
                SubscribeButton(
                    enabled = isInputReady && formState.valid,
                    inProgress = subscribeState == NewsletterSubscriptionState.Processing,
                    onSubscribe = onSubscribe
                )

                // Inside with, `this is Ready` smart-casts the state, so `errors` is read from
                // Ready. Errors in any other state are never shown. Each error gets its own Text
                // line.
                with(subscribeState) {
                    if (this is NewsletterSubscriptionState.Ready && errors.isNotEmpty()) {
                        errors.forEach { error ->
                            Text(
                                text = error,
                                color = onBackground,
                                style = MaterialTheme.typography.body1
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun SubscribeThankYou(modifier: Modifier) {
    // Padding.margin is added on top of the caller's modifier. The 160dp top and bottom padding on
    // the two texts sets the block's height.
    Column(
        modifier = modifier.padding(Padding.margin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.thanks),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 160.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1.copy(fontSize = 64.sp)
        )
        Text(
            text = stringResource(R.string.email_subscribe_thank_you).uppercase(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 160.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.copy(fontSize = 32.sp, lineHeight = 34.sp)
        )
    }
}


@Composable
private fun SubscribeButton(
    enabled: Boolean,
    inProgress: Boolean,
    onSubscribe: () -> Unit
) {
    // Read during composition because CompositionLocals can't be read inside the click lambda.
    val focusManager = LocalFocusManager.current
    PrimaryButtonLargeProgress(
        text = stringResource(R.string.subscribe),
        onClick = remember(focusManager, onSubscribe) {
            {
                focusManager.clearFocus()
                onSubscribe()
            }
        },
        modifier = Modifier.padding(top = 16.dp),
        enabled = enabled,
        inProgress = inProgress
    )
}

@Composable
private fun ColumnScope.SubscribeFieldsSection(
    enabled: Boolean,
    onValueChange: (SubscribeFormField, String) -> Unit,
    content: @Composable SubscribeFieldsScope.() -> Unit
) {
    // The column receiver is handed to SubscribeFieldsScope together with the enabled flag and
    // callback, so content() lays its fields out in the enclosing column.
    SubscribeFieldsScope(this, enabled, onValueChange).content()
}

@Composable
private fun SubscribeFieldsScope.SubscribeFieldInput(
    field: SubscribeFormField,
    state: SubscribeFormFieldState,
    imeAction: ImeAction = ImeAction.Next
) {
    // Captured here for the Done action below, since the keyboard callback can't read
    // CompositionLocals itself.
    val focusManager = LocalFocusManager.current
    val label = stringResource(field.title)
    AutoFillRoundedTextField(
        value = state.value,
        autoFillType = when (field) {
            SubscribeFormField.FIRST_NAME -> AutofillType.PersonFirstName
            SubscribeFormField.LAST_NAME -> AutofillType.PersonLastName
            SubscribeFormField.EMAIL_ADDRESS -> AutofillType.EmailAddress
            SubscribeFormField.ZIP_CODE -> AutofillType.PostalCode
        },
        onValueChange = remember(this, field) { { newValue -> onValueChange(field, newValue) } },
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        errorText = state.errors.joinToString(),
        isError = !state.valid,
        keyboardActions = if (imeAction == ImeAction.Done) {
            KeyboardActions(onDone = { focusManager.clearFocus() })
        } else {
            KeyboardActions.Default
        },
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = when (field) {
                SubscribeFormField.FIRST_NAME -> KeyboardType.Text
                SubscribeFormField.LAST_NAME -> KeyboardType.Text
                SubscribeFormField.EMAIL_ADDRESS -> KeyboardType.Email
                // Zip code gets a numeric keyboard, so entries that need letters depend on the
                // keyboard allowing them.
                SubscribeFormField.ZIP_CODE -> KeyboardType.Number
            },
            imeAction = imeAction
        ),
        maxLines = 1,
        visualTransformation = if (state.value.isBlank()) {
            PlaceholderTransform(label)
        } else {
            VisualTransformation.None
        }
    )
}


@Preview(showSystemUi = true)
@Composable
fun PreviewNewsletterSubscribeForm() {
    SolriVanTheme {
        NewsletterSubscribeForm(
            section = previewSection()
        )
    }
}

@Preview(showSystemUi = true)
@Composable
fun PreviewNewsletterSubscribeFormProcessing() {
    SolriVanTheme {
        // Only Processing is set here, so the form shows disabled inputs and the button's progress
        // state, with valid = true.
        NewsletterSubscribeForm(
            section = previewSection(),
            formState = SubscribeFormState(
                subscriptionState = NewsletterSubscriptionState.Processing,
                valid = true
            )
        )
    }
}

@Preview(showSystemUi = true)
@Composable
fun PreviewNewsletterSubscribeFormSubscribed() {
    SolriVanTheme {
        // Subscribed is neither Ready nor ThankYou, so this preview shows the form with every
        // input and the button disabled and no spinner.
        NewsletterSubscribeForm(
            section = previewSection(),
            formState = SubscribeFormState(
                subscriptionState = NewsletterSubscriptionState.Subscribed,
                valid = true
            )
        )
    }
}

@Preview(showSystemUi = true)
@Composable
fun PreviewNewsletterSubscribeFormThankYou() {
    SolriVanTheme {
        // ThankYou makes the animated target true, so only the thank-you message renders.
        NewsletterSubscribeForm(
            section = previewSection(),
            formState = SubscribeFormState(
                subscriptionState = NewsletterSubscriptionState.ThankYou,
                valid = true
            )
        )
    }
}

/**
 * Shared by every preview. Only title and body are displayed by this form.
 */
private fun previewSection() = HomeScreenSection.Newsletter(
    id = "",
    title = "Subscribe To Country Store News",
    body = "Good Things Come in Emails",
    style = Style()
)
