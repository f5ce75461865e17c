/*
 * Supplies a name text-field validator through a no-argument function, building NameValidator with
 * the fixed argument 20.
 */
package com.solrivan.ui.form

import com.solrivan.ui.form.validate.NameValidator
import com.solrivan.ui.form.validate.TextFieldValidator

internal object NameValidatorFactory : () -> TextFieldValidator {
    override fun invoke(): TextFieldValidator {
        return NameValidator(20)
    }
}
