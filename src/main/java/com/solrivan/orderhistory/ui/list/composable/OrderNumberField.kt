/*
 * Shows a single-line text field for entering an order number, with a numeric keyboard. When valid
 * is false the field shows its error state. The Done key clears focus, which dismisses the
 * keyboard. While the value is blank, a placeholder is drawn through the visual transformation in
 * place of the text.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation

import com.solrivan.strings.R
import com.solrivan.ui.composable.AutoFillRoundedTextField
import com.solrivan.ui.form.transform.PlaceholderTransform

@Composable
fun OrderNumberField(
    value: String,
    valid : Boolean,
    enabled : Boolean,
    onNumberChange: (String) -> Unit
) {

    // Read from the composition so the Done action can drop focus from this field.
    val focusManager = LocalFocusManager.current

    val actions = KeyboardActions(
        onDone = { focusManager.clearFocus() }
    )

    val keyboard = KeyboardOptions.Default.copy(
        keyboardType = KeyboardType.Number,
        imeAction = ImeAction.Done
    )


    AutoFillRoundedTextField(
        value = value,
        autoFillType = AutofillType.PhoneNumberNational,
        onNumberChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        isError = !valid,
        keyboardActions = actions,
        keyboardOptions = keyboard,
        maxLines = 1,
        visualTransformation = when {
            // A whitespace-only value such as "  " is blank, so it still shows the placeholder,
            // not the spaces.
            value.isNotBlank() -> VisualTransformation.None
            else -> PlaceholderTransform(
                placeholder = stringResource(R.string.order_number_title)
            )
        }
    )
}
