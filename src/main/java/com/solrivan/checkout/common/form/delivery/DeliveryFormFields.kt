/*
 * Groups the five field states into one immutable snapshot and derives whether the whole form is
 * complete.
 */
package com.solrivan.checkout.common.form.delivery

import kotlin.text.isBlank

data class DeliveryFormFields(
    val streetAddress: DeliveryFormFieldState = DeliveryFormFieldState(),
    val building: DeliveryFormFieldState = DeliveryFormFieldState(valid = true), // Optional field
    val specialInstructions: DeliveryFormFieldState = DeliveryFormFieldState(valid = true), // Optional field
    val city: DeliveryFormFieldState = DeliveryFormFieldState(),
    val zipCode: DeliveryFormFieldState = DeliveryFormFieldState(),
) {
    /**
     * Building and instructions pass if they are valid or blank, so their default valid = true
     * also counts. The other three start invalid and pass only once valid is set.
     */
    val allValid: Boolean get() = (
            streetAddress.valid &&
            (building.valid || building.value.isBlank()) &&
            (specialInstructions.valid || specialInstructions.value.isBlank()) && city.valid && zipCode.valid
            )
}
