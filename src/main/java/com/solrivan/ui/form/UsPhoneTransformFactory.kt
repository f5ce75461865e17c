/*
 * Supplies a UsPhoneTransform as a text field's visual transformation through a no-argument
 * function, passing no constructor arguments.
 */
package com.solrivan.ui.form

import androidx.compose.ui.text.input.VisualTransformation

import com.solrivan.ui.form.transform.UsPhoneTransform

internal object UsPhoneTransformFactory : () -> VisualTransformation {
    override fun invoke(): VisualTransformation {
        return UsPhoneTransform()
    }
}
