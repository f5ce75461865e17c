/*
 * Shows a full-screen form for entering a custom tip and feeds each edit and the final
 * confirmation back to the checkout state as events. The screen collects `state.uiState` and shows
 * the tip text from it, so what appears in the field is whatever state returns after each
 * `CustomTipChange` dispatch. Pressing Done on the soft keyboard or Enter on a hardware key
 * dispatches `OnCustomTipEntered` with the form's `customAmount`. The cart subtotal appears below
 * the field.
 */
package com.solrivan.checkout.customtip.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.checkout.common.form.tip.customTipVisualTransformation
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutScreenState
import com.solrivan.checkout.common.state.rememberCheckoutScreenState
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.DismissableTopBar
import com.solrivan.ui.util.onEnterKey

@Composable
fun CheckoutCustomTipScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    state: CheckoutScreenState = rememberCheckoutScreenState(
        navController = navController,
        backStackEntry = backStackEntry
    )
) {
    // Reading `uiState.value` inside the lambdas below gets the value at call time, so
    // `onTipEntered` sends the amount current when the user confirms.
    val uiState = state.uiState.collectAsState()
    // `remember` keeps one requester across recompositions, so the field's modifier and the effect
    // below share the same instance.
    val requester = remember { FocusRequester() }
    // The effect is keyed on the requester, so it runs once when the screen enters composition. It
    // runs after that composition is applied, when the field's `focusRequester` modifier is
    // already attached, so the field gets focus on open.
    LaunchedEffect(requester) {
        requester.requestFocus()
    }
    // This lambda is shared by the IME Done action and the hardware Enter handler, so both paths
    // dispatch the same event.
    val onTipEntered = {
        state.dispatch(CheckoutEvent.OnCustomTipEntered(uiState.value.customTipFormState.fields.customTip.customAmount))
    }
    // Navigating up from the top bar goes through `state.onNavigateUp` and does not dispatch a
    // checkout event.
    Scaffold(
        topBar = {
            DismissableTopBar(
                dismiss = { state.onNavigateUp.invoke() },
                title = stringResource(R.string.custom_tip_label)
            )
        }
    ) {
        // Applying the scaffold's inner padding keeps the column below the top bar.
        Surface(modifier = Modifier.padding(it)) {
            // `imePadding` shrinks the column by the keyboard's height, so the centred content
            // stays visible while typing.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
                    .background(MaterialTheme.colors.background),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val value = uiState.value.customTipFormState.fields.customTip.value
                Spacer(modifier = Modifier.height(120.dp))
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "$",
                        color = MaterialTheme.colors.onPrimary,
                        style = CBTypography.body000
                    )

                    // Each composition builds a new `TextFieldValue` from the state text with the
                    // cursor placed at its end. For example, text "12" gets selection at 2, so
                    // typed digits are appended.
                    BasicTextField(
                        value = TextFieldValue(
                            text = value,
                            selection = TextRange(value.length)
                        ),
                        onValueChange = {
                            state.dispatch(CheckoutEvent.CustomTipChange(it.text))
                        },
                        modifier = Modifier
                            .focusRequester(requester)
                            .onEnterKey(onTipEntered)
                            .width(IntrinsicSize.Min),
                        textStyle = CBTypography.body000.copy(
                            color = MaterialTheme.colors.onPrimary,
                            textAlign = TextAlign.Center,
                        ),
                        keyboardOptions = KeyboardOptions.Default.copy(
                            keyboardType = KeyboardType.Decimal,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                onTipEntered()
                            }
                        ),
                        visualTransformation = VisualTransformation(::customTipVisualTransformation)
                    )
                }
                Text(
                    modifier = Modifier.padding(top = 34.dp, bottom = 76.dp),
                    text = stringResource(R.string.thank_you_for_your_support),
                    color = MaterialTheme.colors.onPrimary,
                    style = CBTypography.body1Medium
                )
                // The cart subtotal is formatted into the `cart_total` string resource.
                Text(
                    text = stringResource(
                        R.string.cart_total,
                        uiState.value.cartPrices.subTotal
                    ),
                    color = MaterialTheme.colors.onPrimary,
                    style = MaterialTheme.typography.h1
                )
            }
        }
    }
}
