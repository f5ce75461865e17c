/*
 * Gives each payment form input its display setup: a string resource title, a keyboard type, an
 * autofill hint, and for card number, expiry and gift card number a formatter. Callers read the
 * setup through content, so changing an entry changes that field everywhere it is drawn.
 */
package com.solrivan.checkout.common.form.payment

import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.text.input.KeyboardType
import com.solrivan.checkout.common.form.CommonFormFieldContent
import com.solrivan.strings.R

enum class PaymentFormField(val content: CommonFormFieldContent) {
    PROMO_CODE(
        CommonFormFieldContent(
            title = R.string.promo_code,
            keyboardType = KeyboardType.Text,
            autoFillType = AutofillType.SmsOtpCode
        )
    ),
    NAME_ON_CARD(
        CommonFormFieldContent(
            title = R.string.name_on_card,
            keyboardType = KeyboardType.Text,
            autoFillType = AutofillType.PersonFullName
        )
    ),
    /**
     * The formatter is passed as a function reference and is not called here; whoever renders the
     * field applies it.
     */
    CARD_NUMBER(
        CommonFormFieldContent(
            title = R.string.card_number,
            keyboardType = KeyboardType.Number,
            autoFillType = AutofillType.CreditCardNumber,
            visualTransformation = ::cardNumberTransformation
        )
    ),
    CVV(
        CommonFormFieldContent(
            title = R.string.cvv,
            keyboardType = KeyboardType.Number,
            autoFillType = AutofillType.CreditCardSecurityCode
        )
    ),
    EXPIRATION(
        CommonFormFieldContent(
            title = R.string.card_expiration_hint,
            keyboardType = KeyboardType.Number,
            autoFillType = AutofillType.CreditCardExpirationDate,
            visualTransformation = ::cardExpiryTransformation
        )
    ),
    ZIP_CODE(
        CommonFormFieldContent(
            title = R.string.zip_code,
            keyboardType = KeyboardType.Number,
            autoFillType = AutofillType.PostalCode
        )
    ),
    /**
     * Passes null instead of an autofill type, so no autofill hint is named for gift card numbers.
     */
    GIFT_CARD(
        CommonFormFieldContent(
            title = R.string.gift_card_number,
            keyboardType = KeyboardType.Number,
            autoFillType = null,
            visualTransformation = ::giftCardNumberTransformation
        )
    ),
    /**
     * Gives no autofill type or formatter, so both take whatever defaults CommonFormFieldContent
     * declares.
     */
    GIFT_CARD_PIN(
        CommonFormFieldContent(
            title = R.string.pin,
            keyboardType = KeyboardType.Number
        )
    )
}
