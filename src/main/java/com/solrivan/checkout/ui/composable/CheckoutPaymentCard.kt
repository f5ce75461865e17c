/*
 * Draws the checkout payment card from CheckoutUiState and turns every tap and edit into a
 * CheckoutEvent passed to dispatch. EventCollector routes that event to the view model or to
 * paymentFormValidator, and the card redraws when the resulting state arrives. From top to bottom
 * it shows the title, the card or Google Pay choice, the credit card section, and then a
 * PaymentFieldsSection holding the gift card block and the promo code. Flags in state and
 * paymentFormState decide which parts appear, so changing a condition here changes what the user
 * can enter.
 */
package com.solrivan.checkout.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.solrivan.checkout.common.form.payment.InvalidGiftCardState
import com.solrivan.checkout.common.form.payment.PaymentFieldInput
import com.solrivan.checkout.common.form.payment.PaymentFieldsSection
import com.solrivan.checkout.common.form.payment.PaymentFormField
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.services.store.giftcard.model.GiftCardDisplayState
import com.solrivan.strings.R
import com.solrivan.ui.GooglePayUiState
import com.solrivan.ui.composable.PrimaryButtonLargeProgress
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

/**
 * Card for the payment: the choice between card and Google Pay when the device can pay, the
 * credit card fields, the gift card with its PIN, and the promo code. It keeps no state of its own:
 * it reads from state and reports back through dispatch and onDismissSnackbar.
 */
@Composable
internal fun CheckoutPaymentCard(
    state: CheckoutUiState,
    onDismissSnackbar: () -> Unit,
    dispatch: (event: CheckoutEvent) -> Unit,
) {
    // Read once per composition; fields holds the input state for the gift card, PIN and promo
    // code inputs below.
    val paymentFormState = state.paymentFormState
    val fields = paymentFormState.fields
    Card(
        modifier = Modifier
            .padding(horizontal = Padding.margin, vertical = 8.dp),
        shape = RoundedCornerShape(CornerRadius.large),
        elevation = 4.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 22.dp)
        ) {
            Text(
                text = stringResource(R.string.payment),
                modifier = Modifier.padding(top = 6.dp, bottom = 6.dp),
                style = MaterialTheme.typography.h3,
                color = MaterialTheme.colors.onPrimary
            )

            // The Google Pay tile is offered only once the device answered that it can pay.
            if (state.googlePayIsEnabled && state.googlePayUiState !is GooglePayUiState.GooglePayNotStarted &&
                state.googlePayUiState !is GooglePayUiState.GooglePayError
            ) {
                // Both tiles come from the single googlePayIsSelected flag, so exactly one shows
                // as selected, and a tap dispatches an event that sets the flag.
                CheckoutPaymentRadioButton(
                    label = stringResource(R.string.credit_card),
                    selected = !state.googlePayIsSelected,
                    onClick = { dispatch(CheckoutEvent.CreditCardTileSelected) },
                )
                CheckoutPaymentRadioButton(
                    label = stringResource(R.string.google_pay),
                    selected = state.googlePayIsSelected,
                    onClick = { dispatch(CheckoutEvent.GooglePayTileSelected) },
                )
            }

            // A gift card that covers the whole order leaves no card to fill in.
            if (!state.googlePayIsSelected && !(paymentFormState.giftCardApplied && paymentFormState.giftCardCoversTotal)) {
                // Shown only while Google Pay is not selected and no applied gift card covers the
                // total. For example, an applied gift card that does not cover the total still
                // leaves these card fields visible.
                CheckoutPaymentCreditCardSection(state, onDismissSnackbar, dispatch)
            }

            // Field edits and scroll positions in this section become PaymentFormFieldChange and
            // PaymentScrollPositionChange events, which EventCollector hands to
            // paymentFormValidator.
            PaymentFieldsSection(
                onValueChange = { field, value -> dispatch(CheckoutEvent.PaymentFormFieldChange(field, value)) },
                onScrollPositionChange = { field, position ->
                    dispatch(CheckoutEvent.PaymentScrollPositionChange(field, position))
                },
                onDismissSnackbar = onDismissSnackbar,
            ) {
                // When gift cards are turned off in state, neither the radio button nor any gift
                // card input is drawn.
                if (state.giftCardIsEnabled) {
                    // The radio button reflects useGiftCard and toggles it through
                    // ToggleUseGiftCard, which paymentFormValidator handles.
                    CheckoutPaymentRadioButton(
                        label = stringResource(R.string.gift_card),
                        selected = paymentFormState.useGiftCard,
                        onClick = { dispatch(CheckoutEvent.ToggleUseGiftCard) },
                    )
                    val giftCard = state.giftCardDisplayState
                    // An applied card replaces the inputs with its last four digits and a remove
                    // link. A card number ending 9876 shows 9876 after the applied label, and
                    // takeLast shows a shorter number whole.
                    if (giftCard is GiftCardDisplayState.Applied) {
                        Text(
                            text = stringResource(R.string.applied) + " " + giftCard.cardNumber.takeLast(4),
                            style = MaterialTheme.typography.body1,
                            color = MaterialTheme.colors.onPrimary,
                        )
                        // Tapping remove dispatches RemoveGiftCard, which EventCollector sends to
                        // viewModel.removeGiftCard.
                        Text(
                            text = stringResource(R.string.remove_item),
                            modifier = Modifier
                                .padding(vertical = 8.dp)
                                .clickable { dispatch(CheckoutEvent.RemoveGiftCard) },
                            style = MaterialTheme.typography.body1,
                            color = MaterialTheme.colors.primary,
                        )
                    } else if (paymentFormState.useGiftCard) {
                        // The number and PIN inputs appear only while no card is applied and
                        // useGiftCard is on.
                        PaymentFieldInput(field = PaymentFormField.GIFT_CARD, state = fields.giftCard)
                        PaymentFieldInput(
                            field = PaymentFormField.GIFT_CARD_PIN,
                            state = fields.giftCardPin,
                            imeAction = ImeAction.Done,
                        )
                        // A failed apply and a card with too little value each get their own
                        // warning; null shows nothing.
                        when (paymentFormState.invalidGiftCard) {
                            is InvalidGiftCardState.ApplyFailed ->
                                CheckoutGiftCardWarning(stringResource(R.string.gift_card_invalid))
                            is InvalidGiftCardState.InsufficientValue ->
                                CheckoutGiftCardWarning(stringResource(R.string.gift_card_insufficient))
                            null -> Unit
                        }
                        // Apply is enabled only when enableApplyGiftCardButton is true and
                        // giftCardErrors is 0, so an error count of 1 disables it either way. The
                        // button shows progress while the display state is Applying.
                        PrimaryButtonLargeProgress(
                            text = stringResource(R.string.apply),
                            onClick = { dispatch(CheckoutEvent.ApplyGiftCard) },
                            modifier = Modifier.padding(top = 8.dp),
                            enabled = paymentFormState.enableApplyGiftCardButton && paymentFormState.giftCardErrors == 0,
                            inProgress = giftCard is GiftCardDisplayState.Applying,
                        )
                    }
                }

                // An applied promo code is shown with its remove icon; otherwise the field opens on
                // tapping the promo label.
                val promoCode = state.promoCode
                // When state holds a promoCode, the label and input below are skipped, and
                // CheckoutPromoCodeField gets dispatch to report its own events.
                if (promoCode != null) {
                    CheckoutPromoCodeField(promoCode, dispatch)
                } else {
                    // Tapping the label dispatches ToggleShowPromoCode, so paymentFormValidator
                    // can open or close the input.
                    Text(
                        text = stringResource(R.string.promo_code),
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .clickable { dispatch(CheckoutEvent.ToggleShowPromoCode) },
                        style = MaterialTheme.typography.body1,
                        color = MaterialTheme.colors.primary,
                    )
                    if (paymentFormState.showPromoCode) {
                        // onApplyPromoCode dispatches ApplyPromoCode, which EventCollector sends
                        // to viewModel.applyPromoCode.
                        PaymentFieldInput(
                            field = PaymentFormField.PROMO_CODE,
                            state = fields.promoCode,
                            imeAction = ImeAction.Done,
                            onApplyPromoCode = { dispatch(CheckoutEvent.ApplyPromoCode) },
                        )
                    }
                }
            }
        }
    }
}
