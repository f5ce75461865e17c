package com.solrivan.checkout.common.form.vehicle

import androidx.compose.foundation.layout.ColumnScope

/**
 * Delegating to ColumnScope lets field content use column modifiers while also reaching the form
 * callbacks.
 */
class VehicleFormFieldsScope(
    columnScope: ColumnScope,
    val onValueChange: (field: VehicleFormField, value: String) -> Unit,
    val onScrollPositionChange: (field: VehicleFormField, offset: Int) -> Unit,
    val onDismissSnackbar: (() -> Unit)?,
) : ColumnScope by columnScope
