/*
 * Lists the contact form's checkbox fields with their text; SMS consent is the only entry.
 */
package com.solrivan.checkout.common.form.contact

import com.solrivan.strings.R

enum class ContactFormCheckedField(val content: CheckedFormFieldContent) {
    SMS_CHECKBOX(CheckedFormFieldContent(R.string.sms_checkbox_description,
                                                     R.string.sms_checkbox_terms))
}
