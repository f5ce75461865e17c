/*
 * Immutable snapshot of the vehicle form: the field states plus summary values that the validator
 * recomputes on every update.
 */
package com.solrivan.checkout.common.form.vehicle

import androidx.compose.ui.focus.FocusRequester

data class VehicleFormState(
    val fields: VehicleFormFields = VehicleFormFields(),
    val errors: Int = 0,
    val startingFillingForm: Boolean = false,
    val errorsMsg: String = "",
    val firstFocusRequester: FocusRequester? = null
)
