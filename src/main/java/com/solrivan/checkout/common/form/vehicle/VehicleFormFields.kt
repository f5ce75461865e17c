/*
 * Groups the make, type and color inputs, each starting from a default field state.
 */
package com.solrivan.checkout.common.form.vehicle

data class VehicleFormFields(
    val make: VehicleFormFieldState = VehicleFormFieldState(),
    val type: VehicleFormFieldState = VehicleFormFieldState(
    ),
    val color: VehicleFormFieldState = VehicleFormFieldState(
    )
)
