package com.solrivan.checkout.common.form.payment

import androidx.compose.foundation.layout.ColumnScope

/**
 * Delegating to ColumnScope lets field content use column modifiers such as weight while also
 * reaching the form callbacks.
 */
class PaymentFormFieldsScope(
    columnScope: ColumnScope,
    val onValueChange: (field: PaymentFormField, value: String) -> Unit,
    val onScrollPositionChange: (field: PaymentFormField, y: Int) -> Unit,
    val onDismissSnackbar: (() -> Unit)?,
) : ColumnScope by columnScope
