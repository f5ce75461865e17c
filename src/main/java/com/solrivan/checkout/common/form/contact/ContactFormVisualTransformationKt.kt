@file:JvmName("ContactFormVisualTransformationKt")

package com.solrivan.checkout.common.form.contact

import android.telephony.PhoneNumberUtils
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.intl.Locale

/**
 * Only exactly 10-character input is formatted. Any other length, a null result or a result that
 * does not insert exactly 4 characters is shown raw with identity offsets.
 */
fun phoneNumberVisualTransformation(valueString: AnnotatedString): TransformedText {
    val offsetTranslator = object : OffsetMapping {
        // These offsets are hard-coded for 4 inserted characters, as in (123) 456-7890. For
        // example, original offset 5 maps to 8, just after "(123) 45".
        override fun originalToTransformed(offset: Int): Int {
            if (offset <= 3) return offset + 1 // The string will have a bracket around the area code, and the area code will be 3 digits. So for the 0-3 index, we add one for bracket.
            if (offset <= 6) return offset + 3 // Next to the brackets, we'll have a space, and the code prefix will be 3 digits. So for the 4-6 index, we add 3 for bracket and space.
            return offset + 4 // The remaining string will be 4 digits long. So for remaining index, we add 4 for bracket, space and dash
        }

        override fun transformedToOriginal(offset: Int): Int {
            if (offset <= 0) return offset
            if (offset <= 4) return offset - 1
            if (offset <= 9) return (offset - 3).coerceAtLeast(3)
            return (offset - 4).coerceAtLeast(6)
        }
    }

    val identityTranslator = OffsetMapping.Identity

    return if (valueString.text.length == 10) {
        // Formatting depends on the device's current region, so the same digits may format
        // differently elsewhere.
        val region = Locale.current.region
        val formattedNumber = PhoneNumberUtils.formatNumber(valueString.text, region) ?: return TransformedText(valueString, identityTranslator)
        // Without this check, a result that inserts no characters would still get shifted offsets
        // that point past the shown text.
        if (formattedNumber.length == valueString.text.length + 4) {
            TransformedText(AnnotatedString(formattedNumber), offsetTranslator)
        } else {
            TransformedText(valueString, identityTranslator)
        }
    } else {
        TransformedText(valueString, identityTranslator)
    }
}
