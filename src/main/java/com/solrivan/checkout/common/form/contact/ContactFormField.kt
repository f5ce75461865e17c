/*
 * Maps each text field of the contact form to its label resource, keyboard type and autofill hint.
 * Name fields use a text keyboard, email an email keyboard and phone a phone keyboard. The phone
 * field also carries a VisualTransformation, which in Compose changes only how the entered text is
 * shown, not the stored value.
 */
package com.solrivan.checkout.common.form.contact

import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.text.input.KeyboardType

import com.solrivan.checkout.common.form.CommonFormFieldContent
import com.solrivan.strings.R
import com.solrivan.ui.form.transform.UsPhoneTransform

enum class ContactFormField(val content: CommonFormFieldContent) {
    FIRST_NAME(CommonFormFieldContent(R.string.first_name,
                                      KeyboardType.Text,
                                      AutofillType.PersonFirstName)),
    LAST_NAME(CommonFormFieldContent(R.string.last_name,
                                     KeyboardType.Text,
                                     AutofillType.PersonLastName)),
    EMAIL_ADDRESS(CommonFormFieldContent(R.string.email_address,
                                         KeyboardType.Email,
                                         AutofillType.EmailAddress)),
    /**
     * This is the only entry that passes a transformation; the other three keep the null default.
     */
    PHONE_NUMBER(CommonFormFieldContent(R.string.phone_number,
                                        KeyboardType.Phone,
                                        AutofillType.PhoneNumber,
                                        UsPhoneTransform()))
}
