/*
 * Builds the credit card part of the checkout payment form inside a PaymentFieldsSection, in this
 * order: name on card, card number, expiration and CVV side by side, then zip code. Each input
 * reads its state from state.paymentFormState.fields. Every edit and scroll position change is
 * wrapped in a CheckoutEvent and passed to dispatch, so the shown values change only when that
 * state is updated from outside.
 */
package com.solrivan.checkout.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.solrivan.checkout.common.form.payment.PaymentFieldInput
import com.solrivan.checkout.common.form.payment.PaymentFieldsSection
import com.solrivan.checkout.common.form.payment.PaymentFormField
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiState

@Composable
fun ColumnScope.CheckoutPaymentCreditCardSection(
    state: CheckoutUiState,
    onDismissSnackbar: () -> Unit,
    dispatch: (CheckoutEvent) -> Unit,
) {
    // The composable keeps no state of its own; the two lambdas only turn each (field, value) or
    // (field, position) pair into the matching event.
    PaymentFieldsSection(
        onValueChange = { field, value ->
            dispatch(CheckoutEvent.PaymentFormFieldChange(field, value))
        },
        onScrollPositionChange = { field, position ->
            dispatch(CheckoutEvent.PaymentScrollPositionChange(field, position))
        },
        onDismissSnackbar = onDismissSnackbar,
    ) {
        val fields = state.paymentFormState.fields
        val nameOnCard = fields.nameOnCard
        PaymentFieldInput(field = PaymentFormField.NAME_ON_CARD, state = nameOnCard)

        val cardNumber = fields.cardNumber
        PaymentFieldInput(field = PaymentFormField.CARD_NUMBER, state = cardNumber)

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The weights are taken from the enclosing fields scope, not from the row scope.
            val expiration = fields.expiration
            // Inside the Row lambda the nearest receiver is the row scope, so the label ties the
            // call to the fields section receiver instead.
            this@PaymentFieldsSection.PaymentFieldInput(
                field = PaymentFormField.EXPIRATION,
                state = expiration,
                modifier = with(this@PaymentFieldsSection) { Modifier.weight(1f) },
            )
            val cvv = fields.cvv
            // Both fields weigh 1f, so they split the row width evenly. The padding comes after
            // the weight, which puts an 8dp gap before the CVV field.
            this@PaymentFieldsSection.PaymentFieldInput(
                field = PaymentFormField.CVV,
                state = cvv,
                modifier = with(this@PaymentFieldsSection) { Modifier.weight(1f) }.padding(start = 8.dp),
            )
        }

        val zipCode = fields.zipCode
        // The zip code is the last field, so it alone sets ImeAction.Done; the other fields use
        // the default imeAction of PaymentFieldInput.
        PaymentFieldInput(
            field = PaymentFormField.ZIP_CODE,
            state = zipCode,
            imeAction = ImeAction.Done,
        )
    }
}
