package com.solrivan.ui.form.transform

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Overrides the given input text with the text provided
 * when this object was created.
 * Useful as a [VisualTransformation] when used with
 * text fields where values should be invisible
 * (i.e. passwords).
 */
class PlaceholderTransform(val placeholder: String): VisualTransformation {
    /**
     * Every offset maps to 0 because the placeholder shares no positions with the input. 0 is in
     * range for both texts whatever their lengths.
     */
    override fun filter(text: AnnotatedString): TransformedText {
        return TransformedText(
            AnnotatedString(placeholder),
            object : OffsetMapping {
                override fun originalToTransformed(offset: Int) = 0
                override fun transformedToOriginal(offset: Int) = 0
            }
        )
    }
}
