/*
 * Contract for the vehicle form: callers push field edits, scroll positions and blank checks, and
 * read the resulting state from a StateFlow.
 */
package com.solrivan.checkout.common.form.vehicle

import kotlinx.coroutines.flow.StateFlow

interface VehicleFormValidator {

    companion object {
        const val FORM_NAME = "Vehicle Form"
    }

    val state: StateFlow<VehicleFormState>

    fun onFieldValueChanged(field: VehicleFormField, value: String)

    fun onFieldScrollPositionChanged(field: VehicleFormField, value: Int)

    fun onCheckBlanks()

}
