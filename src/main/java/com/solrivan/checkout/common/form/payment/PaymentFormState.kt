package com.solrivan.checkout.common.form.payment

import androidx.compose.ui.focus.FocusRequester

/**
 * Represents the UI State of the PaymentForm
 */
data class PaymentFormState(
    val fields: PaymentFormFields = PaymentFormFields(),
    val errors: Int = 0,
    val giftCardErrors: Int = 0,
    val showPromoCode: Boolean = false,
    val useGiftCard: Boolean = false,
    val useCreditCard: Boolean = true,
    val invalidGiftCard: InvalidGiftCardState? = null,
    val enableApplyGiftCardButton: Boolean = true,
    val giftCardCoversTotal: Boolean = false,
    val startingFillingForm: Boolean = false,
    val errorsMsg: String = "",
    val firstFocusRequester: FocusRequester? = null,
    val giftCardApplied: Boolean = false,
)
