/*
 * Immutable snapshot of the contact form: its field states plus aggregates derived from them. The
 * defaults describe an empty form with zero errors.
 */
package com.solrivan.checkout.common.form.contact

import androidx.compose.ui.focus.FocusRequester

data class ContactFormState(
    val fields: ContactFormFields = ContactFormFields(),
    val errors: Int = 0,
    val startingFillingForm: Boolean = false,
    val errorsMsg: String = "",
    val firstFocusRequester: FocusRequester? = null,
)
