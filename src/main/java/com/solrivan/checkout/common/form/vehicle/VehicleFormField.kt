/*
 * Defines the three vehicle form fields, each pairing a string-resource title with a text
 * keyboard. VehicleFieldInput reads this content to set the placeholder, keyboard, autofill type
 * and visual transformation.
 */
package com.solrivan.checkout.common.form.vehicle

import androidx.compose.ui.text.input.KeyboardType

import com.solrivan.checkout.common.form.CommonFormFieldContent
import com.solrivan.strings.R

enum class VehicleFormField(
    val content: CommonFormFieldContent,
) {
    MAKE(
        content = CommonFormFieldContent(
            title = R.string.make,
            keyboardType = KeyboardType.Text,
        )
    ),
    TYPE(
        content = CommonFormFieldContent(
            title = R.string.vehicle_type,
            keyboardType = KeyboardType.Text,
        )
    ),
    COLOR(
        content = CommonFormFieldContent(
            title = R.string.vehicle_color,
            keyboardType = KeyboardType.Text,
        )
    ),
}
