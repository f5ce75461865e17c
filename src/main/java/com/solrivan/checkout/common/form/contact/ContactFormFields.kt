/*
 * Gathers state for all four text fields and the SMS checkbox into one immutable value;
 * ContactFormFields() gives an empty, invalid, unchecked form.
 */
package com.solrivan.checkout.common.form.contact

data class ContactFormFields(val firstName: ContactFormFieldState = ContactFormFieldState(),
                             val lastName: ContactFormFieldState = ContactFormFieldState(),
                             val emailAddress: ContactFormFieldState = ContactFormFieldState(),
                             val phoneNumber: ContactFormFieldState = ContactFormFieldState(),
                             val smsCheckbox: ContactFormCheckedFieldState = ContactFormCheckedFieldState())
