/*
 * Gives code running in this scope both the ColumnScope members of the wrapped column, by
 * delegation, and the contact form's change handlers. onDismissSnackbar may be null.
 */
package com.solrivan.checkout.common.form.contact

import androidx.compose.foundation.layout.ColumnScope

class ContactFormFieldsScope constructor(
    columnScope: ColumnScope,
    val onValueChange: (field: ContactFormField, value: String) -> Unit,
    val onCheckedChange: (field: ContactFormCheckedField, value: Boolean) -> Unit,
    val onScrollPositionChange: (field: ContactFormField, value: Int) -> Unit,
    val onDismissSnackbar: (() -> Unit)?,
) : ColumnScope by columnScope
