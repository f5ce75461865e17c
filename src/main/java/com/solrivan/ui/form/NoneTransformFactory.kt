/*
 * Supplies Compose's VisualTransformation.None through a no-argument function, so a field using it
 * displays its text unchanged.
 */
package com.solrivan.ui.form

import androidx.compose.ui.text.input.VisualTransformation

internal object NoneTransformFactory : () -> VisualTransformation {
    override fun invoke(): VisualTransformation {
        return VisualTransformation.None
    }
}
