/*
 * Publishes the delivery form state as a StateFlow and takes per-field value and scroll updates,
 * blank checks and validation errors.
 */
package com.solrivan.checkout.common.form.delivery

import kotlinx.coroutines.flow.StateFlow

interface DeliveryFormValidator {
    val state: StateFlow<DeliveryFormState>
    fun onFieldValueChanged(field: DeliveryFormField, value: String)
    fun onFieldScrollPositionChanged(field: DeliveryFormField, value: Int)
    fun onCheckBlanks()
    fun setValidationError(errorMsg: String?)

    companion object {
        const val FORM_NAME = "Delivery Form"
    }
}
