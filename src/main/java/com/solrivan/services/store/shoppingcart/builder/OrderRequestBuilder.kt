/*
 * Assembles a guest order submission from contact details, the available payment inputs and the
 * store's billing schemes. It walks every billing scheme and adds a payment entry for each payment
 * input that matches that scheme. It then wraps the resulting list with contact, SMS opt-in,
 * timezone and optional loyalty data. The tokenizer callback runs at most once, before the loop,
 * and only when useTokenEx is true.
 */
package com.solrivan.services.store.shoppingcart.builder

import com.solrivan.services.entities.cart.submit.BillingMethod
import com.solrivan.services.entities.cart.submit.LoyaltyInfoDto
import com.solrivan.services.entities.cart.submit.PaymentMethodDto
import com.solrivan.services.entities.cart.submit.SubmitOrderV2Request
import com.solrivan.services.model.cart.BillingSchemesResponse
import com.solrivan.services.model.tokenex.CvvToken
import com.solrivan.services.store.shoppingcart.model.CartContact
import com.solrivan.services.store.shoppingcart.model.CartCreditCard
import com.solrivan.services.store.shoppingcart.model.CartLoyaltyData
import com.solrivan.services.store.shoppingcart.model.CartMobilePayment

/**
 * Builds the V2 order submission request using the configured payment methods.
 * Supports credit card, Apple Pay, Google Pay, and gift card payment types.
 */
suspend fun buildOrderV2Request(
    contact: CartContact,
    card: CartCreditCard?,
    cartMobilePayment: CartMobilePayment?,
    giftCardNumber: String?,
    giftCardPin: String?,
    billingSchemesResponse: BillingSchemesResponse,
    storeTimezone: String?,
    useTokenEx: Boolean,
    smsCurbsideOptin: Boolean,
    caterSmsCurbsideOptin: Boolean,
    loyalty: CartLoyaltyData?,
    pointsEarned: Int?,
    getTokenEx: suspend () -> CvvToken
): SubmitOrderV2Request {
    // When useTokenEx is false the token stays null, so card entries fall back to the raw card
    // number and cvv; getTokenEx suspends, so callers must be in a coroutine.
    val token = if (useTokenEx) getTokenEx() else null
    val paymentMethods = buildList {
        // Entries follow the order of billingSchemes and the checks are not exclusive, so one
        // scheme can add several entries. A payment input with no matching scheme adds nothing,
        // and an empty scheme list gives an empty paymentMethods.
        billingSchemesResponse.billingSchemes.forEach { scheme ->
            if (scheme.type == "creditcard" && card != null) {
                // Arguments are positional, so their order must match the PaymentMethodDto
                // constructor; with a token, its token value takes the card-number slot and its
                // hmac takes the cvv slot.
                add(PaymentMethodDto(
                    BillingMethod.CREDITCARD.billingMethod,
                    scheme.id.toString(),
                    token?.token ?: card.cardNumber,
                    card.expiryYear,
                    card.expiryMonth,
                    card.zip,
                    null,
                    null,
                    token?.hmac ?: card.cvv,
                    null,
                    null,
                    null
                ))
            }
            // Matches by name, ignoring case, or by either of two listed ids, so a scheme with an
            // unrelated name still counts if its id matches.
            if (scheme.name.equals("Google Pay", true)
                || scheme.name.equals("Google Pay Direct", true)
                || scheme.id == 626
                || scheme.id == 795
            ) {
                // The safe call makes a null cartMobilePayment and a null or empty Google Pay
                // token both skip the entry.
                if (!cartMobilePayment?.googlePayToken.isNullOrEmpty()) {
                    add(PaymentMethodDto(
                        BillingMethod.GOOGLEPAY.billingMethod,
                        scheme.id.toString(),
                        null,
                        null,
                        null,
                        cartMobilePayment?.zipCode,
                        null,
                        null,
                        null,
                        cartMobilePayment?.googlePayToken,
                        cartMobilePayment?.lastFour,
                        cartMobilePayment?.cardType
                    ))
                }
            }
            // Apple Pay uses the same rule: one name, ignoring case, or either of two listed ids,
            // and it still needs a non-empty Apple Pay token.
            if (scheme.name.equals("Apple Pay", true) || scheme.id == 625 || scheme.id == 794) {
                if (!cartMobilePayment?.applePayToken.isNullOrEmpty()) {
                    add(PaymentMethodDto(
                        BillingMethod.APPLEPAY.billingMethod,
                        scheme.id.toString(),
                        null,
                        null,
                        null,
                        cartMobilePayment?.zipCode,
                        null,
                        null,
                        null,
                        cartMobilePayment?.applePayToken,
                        cartMobilePayment?.lastFour,
                        cartMobilePayment?.cardType
                    ))
                }
            }
            // Only the gift card number must be present; a null giftCardPin is passed through
            // unchanged.
            if (scheme.type == "giftcard" && !giftCardNumber.isNullOrEmpty()) {
                add(PaymentMethodDto(
                    BillingMethod.GIFTCARD.billingMethod,
                    scheme.id.toString(),
                    null,
                    null,
                    null,
                    null,
                    giftCardNumber,
                    giftCardPin,
                    null,
                    null,
                    null,
                    null
                ))
            }
        }
    }

    // The first two values are fixed for every request, and a null storeTimezone becomes an empty
    // string.
    return SubmitOrderV2Request(
        1,
        "guest",
        contact.firstName,
        contact.lastName,
        contact.emailAddress,
        smsCurbsideOptin,
        caterSmsCurbsideOptin,
        storeTimezone.orEmpty(),
        contact.contactNumber,
        paymentMethods,
        loyalty?.let {
            // Built only when loyalty is non-null, so pointsEarned is dropped without loyalty and
            // may still be null inside it.
            LoyaltyInfoDto(
                it.loyaltyAccountId,
                it.loyaltyAccountStatus,
                it.pegBalance,
                pointsEarned
            )
        }
    )
}
