/*
 * Holds the whole payment form as one immutable PaymentFormState in a StateFlow and rebuilds it on
 * every edit, toggle or flag change. Each field edit is stripped to its allowed characters, cut to
 * a maximum length, checked, and written through updateFields. updateFields also recomputes the
 * error counts, the joined error message, the first focus target and the starting-to-fill flag
 * from the new fields. The mode flags (credit card, gift card, gift card applied, covers total)
 * decide which fields count as errors and which one gets focus, so most setters for those flags
 * call updateFields with an unchanged reducer. Each write reads state.value at call time and
 * replaces it whole.
 */
package com.solrivan.checkout.common.form.payment

import android.content.res.Resources
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.capitalize
import com.solrivan.strings.R
import com.solrivan.ui.util.notToInt
import java.time.Clock
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Expiry checks follow whatever date the given clock reports; resources supplies the localized
 * message shown for every invalid field.
 */
class PaymentFormValidatorImpl(
    private val clock: Clock,
    private val resources: Resources
) : PaymentFormValidator {

    /**
     * Only this class writes the state; consumers see the read-only view below.
     */
    private val _state = MutableStateFlow(PaymentFormState())
    override val state: StateFlow<PaymentFormState> = _state.asStateFlow()

    /**
     * Strips every non-digit; used by card number, CVV, zip, expiration and both gift card fields.
     */
    private val nonNumeralRegex by lazy { Regex("\\D") }
    /**
     * \W removes all but letters, digits and underscore, so "ab-12 c" becomes "ab12c" before
     * updatePromoCode uppercases it.
     */
    private val nonNumeralNorLettersRegex by lazy { Regex("\\W") }
    private val nonLettersNorNameCharactersRegex by lazy { Regex("(?!.*?[A-Za-z \\-]).*") }

    /**
     * Each field's update method cleans, validates and stores the text, so the stored value can
     * differ from what was typed, e.g. "4111-1111" is stored as "41111111".
     */
    override fun onFieldValueChanged(field: PaymentFormField, value: String) {
        when (field) {
            PaymentFormField.PROMO_CODE -> updatePromoCode(value)
            PaymentFormField.NAME_ON_CARD -> updateNameOnCard(value)
            PaymentFormField.CARD_NUMBER -> updateCardNumber(value)
            PaymentFormField.CVV -> updateCvv(value)
            PaymentFormField.ZIP_CODE -> updateZipCode(value)
            PaymentFormField.EXPIRATION -> updateExpiration(value)
            PaymentFormField.GIFT_CARD -> updateGiftCard(value)
            PaymentFormField.GIFT_CARD_PIN -> updateGiftCardPin(value)
        }
    }

    /**
     * Only the scroll position changes here, though updateFields still recomputes the derived
     * values.
     */
    override fun onFieldScrollPositionChanged(field: PaymentFormField, value: Int) {
        when (field) {
            PaymentFormField.PROMO_CODE -> updatePromoCodePosition(value)
            PaymentFormField.NAME_ON_CARD -> updateNameOnCardPosition(value)
            PaymentFormField.CARD_NUMBER -> updateCardNumberPosition(value)
            PaymentFormField.CVV -> updateCvvPosition(value)
            PaymentFormField.ZIP_CODE -> updateZipCodePosition(value)
            PaymentFormField.EXPIRATION -> updateExpirationPosition(value)
            PaymentFormField.GIFT_CARD -> updateGiftCardPosition(value)
            PaymentFormField.GIFT_CARD_PIN -> updateGiftCardPinPosition(value)
        }
    }

    /**
     * Touches only the flag, so error counts and the focus target are not recomputed here.
     */
    override fun onToggleShowPromoCode() {
        val current = state.value
        _state.value = current.copy(showPromoCode = !current.showPromoCode)
    }

    /**
     * Null flips the current flag and a non-null value sets it; the identity reducer then
     * recomputes errors and focus for the new mode.
     */
    override fun onToggleUseCreditCard(value: Boolean?) {
        val current = state.value
        _state.value = current.copy(useCreditCard = value ?: !current.useCreditCard)
        updateFields { it }
    }

    override fun onToggleUseGiftCard(value: Boolean?) {
        val current = state.value
        _state.value = current.copy(useGiftCard = value ?: !current.useGiftCard)
        updateFields { it }
    }

    /**
     * A non-null state also disables the apply button; passing null clears the state but leaves
     * the button as it is.
     */
    override fun onInvalidGiftCard(value: InvalidGiftCardState?) {
        _state.value = state.value.copy(invalidGiftCard = value)
        if (value != null) onEnableApplyGiftCard(false)
    }

    override fun onSetGiftCardCoversTotal(value: Boolean) {
        _state.value = state.value.copy(giftCardCoversTotal = value)
        updateFields { it }
    }

    /**
     * Re-runs each field's update with its current value so untouched empty fields get their
     * validity and message. Promo code is left out. Because the gift card fields go through their
     * update methods, this also enables the apply button and clears invalidGiftCard.
     */
    override fun onCheckBlanks() {
        val fields = state.value.fields
        listOf(
            fields.nameOnCard.value to PaymentFormField.NAME_ON_CARD,
            fields.cardNumber.value to PaymentFormField.CARD_NUMBER,
            fields.cvv.value to PaymentFormField.CVV,
            fields.zipCode.value to PaymentFormField.ZIP_CODE,
            fields.giftCard.value to PaymentFormField.GIFT_CARD,
            fields.giftCardPin.value to PaymentFormField.GIFT_CARD_PIN,
            fields.expiration.value to PaymentFormField.EXPIRATION
        ).forEach { (value, field) ->
            onFieldValueChanged(field, value)
        }
    }

    override fun onClearGiftCard() {

        val fields = state.value.fields

        // Clearing goes through the normal update path, so both fields become invalid with a
        // message, the apply button is enabled and any invalid gift card state is dropped.
        listOf(
            PaymentFormField.GIFT_CARD,
            PaymentFormField.GIFT_CARD_PIN
        ).forEach { field ->
            onFieldValueChanged(field, "")
        }
    }

    override fun onSetGiftCardApplied(value: Boolean) {
        _state.value = state.value.copy(giftCardApplied = value)
        updateFields { it }
    }

    /**
     * Promo code gets no error message and is left out of the error counts, the joined message,
     * focus and the starting-filling check.
     */
    private fun updatePromoCode(value: String) {
        val text = nonNumeralNorLettersRegex.replace(value, "").uppercase()
        updateFields {
            it.copy(
                promoCode = PaymentFormFieldState(
                    value = text,
                    valid = text.isNotBlank(),
                    scrollPosition = it.promoCode.scrollPosition
                )
            )
        }
    }

    private fun updateNameOnCard(value: String) {
        // The cleaned text is capped at 100 characters; any non-blank text is valid.
        val text = nonLettersNorNameCharactersRegex.replace(value, "")
            .take(100)
        updateFields {
            it.copy(
                nameOnCard = PaymentFormFieldState(
                    value = text,
                    valid = text.isNotBlank(),
                    scrollPosition = it.nameOnCard.scrollPosition,
                    errorMsg = when {
                        text.isBlank() -> resources.getString(R.string.required)
                            .capitalize(androidx.compose.ui.text.intl.Locale.current)

                        else -> ""
                    }
                )
            )
        }
    }

    /**
     * Sets only the flag; no derived values are recomputed.
     */
    private fun onEnableApplyGiftCard(value: Boolean) {
        _state.value = state.value.copy(enableApplyGiftCardButton = value)
    }

    private fun updateCardNumber(value: String) {
        // Length is cut before the check, so 17 typed digits store the first 16 and count as
        // valid; 15 or 16 digits pass, 14 fails.
        val text = nonNumeralRegex.replace(value, "").take(16)
        updateFields {
            val validCardNumber = text.length in 15..16
            it.copy(
                cardNumber = PaymentFormFieldState(
                    value = text,
                    valid = validCardNumber,
                    scrollPosition = it.cardNumber.scrollPosition,
                    errorMsg = when {
                        !validCardNumber -> resources.getString(R.string.required)
                            .capitalize(androidx.compose.ui.text.intl.Locale.current)

                        else -> ""
                    }
                )
            )
        }
    }

    private fun updateCvv(value: String) {
        // Three or four digits pass; fewer fail and extra digits are dropped.
        val text = nonNumeralRegex.replace(value, "").take(4)

        updateFields {
            val validCvv = text.length in 3..4
            it.copy(
                cvv = PaymentFormFieldState(
                    value = text,
                    valid = validCvv,
                    scrollPosition = it.cvv.scrollPosition,
                    errorMsg = when {
                        validCvv -> ""
                        else -> {
                            resources.getString(R.string.required)
                                .capitalize(androidx.compose.ui.text.intl.Locale.current)
                        }
                    }
                )
            )
        }
    }

    private fun updateZipCode(value: String) {
        // Only exactly five digits pass.
        val text = nonNumeralRegex.replace(value, "").take(5)
        updateFields {
            val validZipCode = text.length == 5
            it.copy(
                zipCode = PaymentFormFieldState(
                    value = text,
                    valid = validZipCode,
                    scrollPosition = it.zipCode.scrollPosition,
                    errorMsg = when {
                        !validZipCode -> resources.getString(R.string.required)
                            .capitalize(androidx.compose.ui.text.intl.Locale.current)

                        else -> ""
                    }
                )
            )
        }
    }

    private fun updateExpiration(value: String) {
        // Today's month and year come from the injected clock, so validity depends on its date and
        // zone.
        val today = LocalDate.now(clock)
        val month = today.monthValue
        val year = today.year

        val text = nonNumeralRegex.replace(value, "").take(4)

        // Either part may come back null, which makes the date invalid in the checks below.
        val (expiryMonth, expiryYear) = text.toCcExpiry()

        // Past years always fail and future years accept any month from 1 to 12. In the current
        // year the expiry month must be at or after today's month: in month 6, month 6 passes and
        // month 5 fails.
        val validExpiration = when {
            expiryYear == null -> false
            expiryMonth == null -> false
            expiryYear > year -> expiryMonth in 1..12
            expiryYear == year -> month <= expiryMonth && expiryMonth < 13
            else -> false
        }

        updateFields {
            // copy keeps the field's other properties, scroll position included, instead of
            // building a new field state as the other fields do.
            it.copy(
                expiration = it.expiration.copy(
                    value = text,
                    valid = validExpiration,
                    errorMsg = if (validExpiration) "" else resources.getString(R.string.required)
                        .capitalize(androidx.compose.ui.text.intl.Locale.current)
                )
            )
        }
    }

    private fun updateGiftCard(value: String) {
        // Any edit re-enables the apply button and then clears invalidGiftCard;
        // onInvalidGiftCard(null) does not disable the button, so it stays enabled.
        onEnableApplyGiftCard(true)
        val text = nonNumeralRegex.replace(value, "").take(19)

        onInvalidGiftCard(null)

        updateFields {
            // Only exactly 19 digits pass.
            val validGiftCard = text.length == 19
            it.copy(
                giftCard = PaymentFormFieldState(
                    value = text,
                    valid = validGiftCard,
                    scrollPosition = it.giftCard.scrollPosition,
                    errorMsg = when {
                        !validGiftCard -> resources.getString(R.string.required)
                            .capitalize(androidx.compose.ui.text.intl.Locale.current)

                        else -> ""
                    }
                )
            )
        }
    }

    private fun updateGiftCardPin(value: String) {
        // Same side effects as the gift card number: the button is enabled and any invalid gift
        // card state is cleared before the field is stored.
        onEnableApplyGiftCard(true)
        val text = nonNumeralRegex.replace(value, "").take(4)

        onInvalidGiftCard(null)

        updateFields {
            // Only exactly four digits pass.
            val validGiftCardPin = text.length == 4
            it.copy(
                giftCardPin = PaymentFormFieldState(
                    value = text,
                    valid = validGiftCardPin,
                    scrollPosition = it.giftCardPin.scrollPosition,
                    errorMsg = when {
                        !validGiftCardPin -> resources.getString(R.string.required)
                            .capitalize(androidx.compose.ui.text.intl.Locale.current)

                        else -> ""
                    }
                )
            )
        }
    }

    /**
     * Position setters replace only scrollPosition and keep the value, validity and message.
     */
    private fun updatePromoCodePosition(value: Int) {
        updateFields {
            it.copy(promoCode = it.promoCode.copy(scrollPosition = value))
        }
    }

    private fun updateNameOnCardPosition(value: Int) {
        updateFields {
            it.copy(nameOnCard = it.nameOnCard.copy(scrollPosition = value))
        }
    }

    private fun updateCardNumberPosition(value: Int) {
        updateFields {
            it.copy(cardNumber = it.cardNumber.copy(scrollPosition = value))
        }
    }

    private fun updateCvvPosition(value: Int) {
        updateFields {
            it.copy(cvv = it.cvv.copy(scrollPosition = value))
        }
    }

    private fun updateZipCodePosition(value: Int) {
        updateFields {
            it.copy(zipCode = it.zipCode.copy(scrollPosition = value))
        }
    }

    private fun updateExpirationPosition(value: Int) {
        updateFields {
            it.copy(expiration = it.expiration.copy(scrollPosition = value))
        }
    }

    private fun updateGiftCardPosition(value: Int) {
        updateFields {
            it.copy(giftCard = it.giftCard.copy(scrollPosition = value))
        }
    }

    private fun updateGiftCardPinPosition(value: Int) {
        updateFields {
            it.copy(
                giftCardPin = it.giftCardPin.copy(scrollPosition = value)
            )
        }
    }

    /**
     * Reads state.value when called, so flag writes made just before (as in updateGiftCard) are
     * kept. The derived counts, message and focus target use the new fields but the flags as they
     * stand now. The gift card applied and covers-total setters and the payment toggles call this
     * too, so their derived values follow the new flags at once.
     */
    private fun updateFields(
        reducer: (fields: PaymentFormFields) -> PaymentFormFields
    ) {
        val currentState = state.value
        val fields = reducer(currentState.fields)
        _state.value = currentState.copy(
            fields = fields,
            errors = getAllErrors(fields),
            giftCardErrors = getGiftCardErrors(fields),
            startingFillingForm = getCheckStartingFilling(fields),
            errorsMsg = getAllErrorsMsg(fields),
            firstFocusRequester = getFirstFocusRequester(fields)
        )
    }

    private fun getAllErrors(fields: PaymentFormFields): Int {

        // When the gift card covers the total, no field counts as an error whatever its validity.
        if (state.value.giftCardCoversTotal) return 0

        // With neither payment toggle on, the else branch still counts the credit card fields.
        return when {
            state.value.useGiftCard && state.value.useCreditCard -> getGiftCardErrors(fields) + getCreditCardErrors(
                fields
            )

            state.value.useGiftCard -> getGiftCardErrors(fields)
            else -> getCreditCardErrors(fields)
        }
    }

    private fun getGiftCardErrors(fields: PaymentFormFields): Int {
        // Once the gift card is applied, its fields no longer count.
        return if (!state.value.giftCardApplied) {
            // Each field adds notToInt of its valid flag to the count.
            fields.giftCard.valid.notToInt() + fields.giftCardPin.valid.notToInt()
        } else {
            0
        }
    }

    private fun getCreditCardErrors(fields: PaymentFormFields): Int {
        return fields.nameOnCard.valid.notToInt() +
                fields.cardNumber.valid.notToInt() +
                fields.cvv.valid.notToInt() +
                fields.zipCode.valid.notToInt() +
                fields.expiration.valid.notToInt()
    }

    /**
     * Mirrors getAllErrors: null when the total is covered, and with both modes on the gift card
     * fields are searched before the card fields.
     */
    private fun getFirstFocusRequester(fields: PaymentFormFields): FocusRequester? {

        if (state.value.giftCardCoversTotal) return null

        return when {
            state.value.useGiftCard && state.value.useCreditCard -> listOf(
                getGiftCardFocusRequester(fields),
                getCreditCardFocusRequester(fields),
            ).firstNotNullOfOrNull { it }

            state.value.useGiftCard -> getGiftCardFocusRequester(fields)

            else -> getCreditCardFocusRequester(fields)
        }
    }

    private fun getGiftCardFocusRequester(fields: PaymentFormFields): FocusRequester? {
        // Gives the focusRequester of the first invalid field, number before PIN; null if the card
        // is applied or both fields are valid.
        return if (!state.value.giftCardApplied) listOf(
            fields.giftCard,
            fields.giftCardPin
        ).map { field ->
            if (field.valid) null else field
        }.firstNotNullOfOrNull { field -> field?.focusRequester } else null
    }

    private fun getCreditCardFocusRequester(fields: PaymentFormFields): FocusRequester? {

        // This order (name, number, expiration, CVV, zip) sets the focus priority and differs from
        // the order used by getAllErrorsMsg.
        return listOf(
            fields.nameOnCard,
            fields.cardNumber,
            fields.expiration,
            fields.cvv,
            fields.zipCode,
        ).map { field ->
            if (field.valid) null else field
        }.firstNotNullOfOrNull { field -> field?.focusRequester }
    }

    // True when exactly one character has been entered across all fields.
    private fun getCheckStartingFilling(fields: PaymentFormFields): Boolean {
        // Promo code is not counted. Typing the first digit into an otherwise empty form makes
        // this true, and the second digit makes it false again.
        return (fields.nameOnCard.value.length +
                fields.cardNumber.value.length +
                fields.cvv.value.length +
                fields.zipCode.value.length +
                fields.expiration.value.length +
                fields.giftCard.value.length +
                fields.giftCardPin.value.length) == 1
    }

    /**
     * Joins all seven messages regardless of payment mode. trim strips only the ends, so empty
     * messages in the middle leave their separators: with name and zip messages set and card
     * number and CVV empty, three spaces separate the two.
     */
    private fun getAllErrorsMsg(fields: PaymentFormFields): String {
        return (fields.nameOnCard.errorMsg + " " +
                fields.cardNumber.errorMsg + " " +
                fields.cvv.errorMsg + " " +
                fields.zipCode.errorMsg + " " +
                fields.expiration.errorMsg + " " +
                fields.giftCard.errorMsg + " " +
                fields.giftCardPin.errorMsg
                ).trim()
    }
}
