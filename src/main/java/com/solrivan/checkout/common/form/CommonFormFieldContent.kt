/*
 * Describes how a form field is shown: its label, keyboard type, optional autofill hint and
 * optional display transformation.
 */
package com.solrivan.checkout.common.form

import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Both optional members default to null, so plain text fields can leave them out.
 */
data class CommonFormFieldContent(val title: Int,
                                  val keyboardType: KeyboardType,
                                  val autoFillType: AutofillType? = null,
                                  val visualTransformation: VisualTransformation? = null)
