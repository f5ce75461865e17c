/*
 * Defines the closed set of user actions a checkout screen can report, each a UiEvent. Actions
 * without data are singleton objects, while edits carry the affected form field and its new value,
 * so a handler can branch on the event type and then on the field. Because the interface is
 * sealed, a when over CheckoutEvent can be exhaustive without an else branch.
 */
package com.solrivan.checkout.common.state

import com.solrivan.checkout.common.form.contact.ContactFormCheckedField
import com.solrivan.checkout.common.form.contact.ContactFormField
import com.solrivan.checkout.common.form.delivery.DeliveryFormField
import com.solrivan.checkout.common.form.payment.PaymentFormField
import com.solrivan.checkout.common.form.vehicle.VehicleFormField
import com.solrivan.ui.UiEvent

/**
 * Adding a subtype makes every exhaustive when over this type fail to compile until the new case
 * is handled.
 */
sealed interface CheckoutEvent : UiEvent {
    object PegsInfoView : CheckoutEvent
    object ApplyPromoCode : CheckoutEvent
    object ApplyGiftCard : CheckoutEvent
    object DeletePromoCode : CheckoutEvent
    object RemoveGiftCard : CheckoutEvent
    object ToggleCartList : CheckoutEvent
    object ToggleShowPromoCode : CheckoutEvent
    object ToggleUseGiftCard : CheckoutEvent
    object GoToTerms : CheckoutEvent
    object ViewedCheckout : CheckoutEvent
    /**
     * Data classes compare by field and value, so two identical edits are equal, while objects
     * compare as one shared instance.
     */
    data class ContactFormFieldChange(val field: ContactFormField, val value: String) : CheckoutEvent
    data class ContactFormCheckedFieldChange(val field: ContactFormCheckedField, val value: Boolean) : CheckoutEvent
    /**
     * Scroll position events pair a field with an Int rather than text, which keeps position
     * updates apart from value edits.
     */
    data class ContactScrollPositionChange(val field: ContactFormField, val value: Int) : CheckoutEvent
    data class DeliveryFormFieldChange(val field: DeliveryFormField, val value: String) : CheckoutEvent
    data class PaymentFormFieldChange(val field: PaymentFormField, val value: String) : CheckoutEvent
    data class VehicleFormFieldChange(val field: VehicleFormField, val value: String) : CheckoutEvent
    data class CustomTipChange(val value: String) : CheckoutEvent
    data class PaymentScrollPositionChange(val field: PaymentFormField, val value: Int) : CheckoutEvent
    data class VehicleScrollPositionChange(val field: VehicleFormField, val value: Int) : CheckoutEvent
    data class DeliveryScrollPositionChange(val field: DeliveryFormField, val value: Int) : CheckoutEvent
    object GooglePayPressed : CheckoutEvent
    object GooglePayTileSelected : CheckoutEvent
    object CreditCardTileSelected : CheckoutEvent
    object ChangeDelivery : CheckoutEvent
    object ValidateDelivery : CheckoutEvent
    data class OnTipSelected(val detail: TipOptionDetail) : CheckoutEvent
    /**
     * This carries an amount that is already numeric, unlike CustomTipChange, which carries raw
     * text.
     */
    data class OnCustomTipEntered(val amount: Double) : CheckoutEvent
    object PlaceOrder : CheckoutEvent
}
