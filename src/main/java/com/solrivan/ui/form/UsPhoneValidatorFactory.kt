/*
 * Supplies a UsPhoneValidator as a text-field validator through a no-argument function, passing it
 * no configuration arguments at all.
 */
package com.solrivan.ui.form

import com.solrivan.ui.form.validate.TextFieldValidator
import com.solrivan.ui.form.validate.UsPhoneValidator

internal object UsPhoneValidatorFactory : () -> TextFieldValidator {
    override fun invoke(): TextFieldValidator {
        return UsPhoneValidator()
    }
}
