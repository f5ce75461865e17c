/*
 * Contract between the contact form UI and its state holder. The UI reports text edits, scroll
 * positions and checkbox toggles and calls onCheckBlanks, then observes the resulting form through
 * the read-only state flow.
 */
package com.solrivan.checkout.common.form.contact

import kotlinx.coroutines.flow.StateFlow

interface ContactFormValidator {

    val state: StateFlow<ContactFormState>

    fun onFieldValueChanged(field: ContactFormField, value: String)

    fun onFieldScrollPositionChanged(field: ContactFormField, value: Int)

    fun onFieldCheckedChanged(field: ContactFormCheckedField, value: Boolean)

    fun onCheckBlanks()

    companion object {

        const val FORM_NAME = "Contact Form"
    }
}
