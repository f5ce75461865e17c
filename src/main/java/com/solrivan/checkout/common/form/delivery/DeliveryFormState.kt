/*
 * Wraps the field snapshot with an error count, an optional first scroll position and form-wide
 * error text.
 */
package com.solrivan.checkout.common.form.delivery

data class DeliveryFormState(
    val fields: DeliveryFormFields = DeliveryFormFields(),
    val errors: Int = 0,
    val firstScrollPosition: Int? = null,
    val startingFillingForm: Boolean = false,
    val errorsMsg: String = ""
)
