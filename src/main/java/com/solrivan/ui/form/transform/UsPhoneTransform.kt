package com.solrivan.ui.form.transform

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Shows the typed digits in [PHONE_MASK]: "5551234567" reads "(555) 123-4567" and "5551" reads
 * "(555) 1". The mask stops after the last typed digit; characters beyond the mask's ten slots
 * follow it as typed.
 */
class UsPhoneTransform : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val input = text.text
        val out = StringBuilder()
        // Position of each input character in the output
        val positions = IntArray(input.length)
        var next = 0
        for (maskIndex in PHONE_MASK.indices) {
            if (next == input.length) break
            if (PHONE_MASK[maskIndex] == 'x') {
                positions[next] = out.length
                out.append(input[next++])
            } else {
                out.append(PHONE_MASK[maskIndex])
            }
        }
        while (next < input.length) {
            positions[next] = out.length
            out.append(input[next++])
        }
        val transformed = out.toString()
        return TransformedText(
            AnnotatedString(transformed),
            object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int =
                    if (offset >= input.length) transformed.length else positions[offset]

                override fun transformedToOriginal(offset: Int): Int =
                    positions.count { it < offset }
            }
        )
    }

    override fun equals(other: Any?): Boolean = other is UsPhoneTransform

    override fun hashCode(): Int = PHONE_MASK.hashCode()
}
