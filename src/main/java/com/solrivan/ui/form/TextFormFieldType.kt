/*
 * Each constant bundles factories for a fresh validator and visual transformation with the
 * autofill hint and keyboard type, so a form field gets everything it needs from its type alone.
 */
package com.solrivan.ui.form

import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import com.solrivan.ui.form.validate.TextFieldValidator

/**
 * The kinds of text field a form can hold: how each is validated, shown, autofilled and typed.
 */
enum class TextFormFieldType(
    val validator: () -> TextFieldValidator,
    val visualTransformation: () -> VisualTransformation,
    val autofillType: AutofillType,
    val keyboardType: KeyboardType,
) {
    EMAIL(EmailValidatorFactory, NoneTransformFactory, AutofillType.EmailAddress, KeyboardType.Email),
    FIRST_NAME(NameValidatorFactory, NoneTransformFactory, AutofillType.PersonFirstName, KeyboardType.Text),
    LAST_NAME(NameValidatorFactory2, NoneTransformFactory, AutofillType.PersonLastName, KeyboardType.Text),
    /**
     * PHONE is the only type with its own transformation factory and the phone keyboard; the other
     * three share NoneTransformFactory.
     */
    PHONE(UsPhoneValidatorFactory, UsPhoneTransformFactory, AutofillType.PhoneNumber, KeyboardType.Phone),
}
