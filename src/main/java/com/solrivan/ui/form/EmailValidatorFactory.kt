/*
 * Supplies an email text-field validator through a no-argument function, building EmailValidator
 * with the fixed argument 20.
 */
package com.solrivan.ui.form

import com.solrivan.ui.form.validate.EmailValidator
import com.solrivan.ui.form.validate.TextFieldValidator

internal object EmailValidatorFactory : () -> TextFieldValidator {
    override fun invoke(): TextFieldValidator {
        return EmailValidator(20)
    }
}
