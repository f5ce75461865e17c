/*
 * Supplies a name text-field validator through a no-argument function, building NameValidator(20)
 * just as NameValidatorFactory does.
 */
package com.solrivan.ui.form

import com.solrivan.ui.form.validate.NameValidator
import com.solrivan.ui.form.validate.TextFieldValidator

internal object NameValidatorFactory2 : () -> TextFieldValidator {
    override fun invoke(): TextFieldValidator {
        return NameValidator(20)
    }
}
