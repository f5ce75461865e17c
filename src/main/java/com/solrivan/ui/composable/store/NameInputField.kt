/*
 * Renders a single-line rounded text field for a first name. The caller owns the text: [value] is
 * shown and each edit goes to [onValueChange]. The trailing close button only reports taps through
 * [onCloseClick].
 */
package com.solrivan.ui.composable.store

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.solrivan.strings.R
import com.solrivan.ui.composable.CloseButton
import com.solrivan.ui.composable.RoundedTextField

/**
 * A one-line name field with a close button that calls [onCloseClick].
 */
@Composable
fun NameInputField(
    onCloseClick: () -> Unit,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so full width and the 16dp padding are applied after it.
    // Words capitalization and the Done action set up the soft keyboard.
    RoundedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        placeholder = stringResource(R.string.first_name),
        singleLine = true,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            imeAction = ImeAction.Done
        ),
        trailingIcon = { CloseButton(onClick = onCloseClick) },
    )
}
