@file:JvmName("DeliveryFormStateKt")

package com.solrivan.checkout.common.form.delivery

import com.solrivan.services.model.order.DeliveryAddress

/**
 * Returns a new DeliveryAddress instance containing values from this form state.
 * If the form is not completed, this won't check the current values and will return null.
 */
fun DeliveryFormState.getCartDelivery(phoneNumber: String): DeliveryAddress? {
    // If the form is not completed, we won't create a valid delivery.
    if (!fields.allValid) {
        return null
    }

    // Optional fields are copied even when blank. The phone number comes from the caller, not from
    // the form.
    return DeliveryAddress(
        streetAddress = fields.streetAddress.value,
        building = fields.building.value,
        specialInstructions = fields.specialInstructions.value,
        city = fields.city.value,
        zipCode = fields.zipCode.value,
        phoneNumber = phoneNumber
    )
}
