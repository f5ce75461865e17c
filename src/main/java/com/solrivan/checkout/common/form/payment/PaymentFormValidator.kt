package com.solrivan.checkout.common.form.payment

import kotlinx.coroutines.flow.StateFlow

/**@suppress**/
interface PaymentFormValidator {

    /**
     * As a StateFlow, collectors get the current PaymentFormState at once and then each later
     * value.
     */
    val state: StateFlow<PaymentFormState>

    /** Called when a [field]'s value changes */
    fun onFieldValueChanged(field: PaymentFormField, value: String)

    /** Called when a [field]'s scroll position changes to [value] */
    fun onFieldScrollPositionChanged(field: PaymentFormField, value: Int)

    /** Called when a gift card is invalid*/
    fun onInvalidGiftCard(value: InvalidGiftCardState?)

    /** Toggles whether the promo code is shown **/
    fun onToggleShowPromoCode()

    /** Toggles whether or not to use a gift card **/
    fun onToggleUseGiftCard(value: Boolean? = null)

    /** Toggles whether or not to use a credit card **/
    fun onToggleUseCreditCard(value: Boolean? = null)

    /** Sets whether the gift card covers the total **/
    fun onSetGiftCardCoversTotal(value: Boolean)

    /** Sets whether gift card applied is successful **/
    fun onSetGiftCardApplied(value: Boolean)

    /** Clears the gift card **/
    fun onClearGiftCard()

    fun onCheckBlanks()

    companion object {
        // A const val, so it is inlined at call sites and can be used in annotations.
        const val FORM_NAME = "Payment Form"
    }
}
