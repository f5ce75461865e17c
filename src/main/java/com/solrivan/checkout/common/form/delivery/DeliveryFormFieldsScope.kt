/*
 * Lets form content call Column layout functions while also reading validity flags and reporting
 * edits, scroll positions and validation requests through the supplied callbacks.
 */
package com.solrivan.checkout.common.form.delivery

import androidx.compose.foundation.layout.ColumnScope

class DeliveryFormFieldsScope internal constructor(
    columnScope: ColumnScope,
    val isAllValid: Boolean,
    val isValidating: Boolean,
    val onValueChange: (DeliveryFormField, String) -> Unit,
    val onScrollPositionChange: (DeliveryFormField, Int) -> Unit,
    val onValidateAddress: () -> Unit,
    val onDismissSnackbar: (() -> Unit)?,
) : ColumnScope by columnScope
