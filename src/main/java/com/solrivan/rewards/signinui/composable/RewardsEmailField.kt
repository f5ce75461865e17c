/*
 * Draws a single-line email input and keeps no state of its own: the caller supplies the text and
 * the validity, and every edit goes straight back through onEmailChange. While the text is blank,
 * the placeholder is drawn by a visual transformation rather than the field's own placeholder
 * slot. When the value is marked invalid, the field turns to its error state and shows the email
 * error string.
 */
package com.solrivan.rewards.signinui.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
fun RewardsEmailField(
	value: String,
	valid: Boolean,
	enabled: Boolean,
	onEmailChange: (String) -> Unit,
) {
	val focusManager = LocalFocusManager.current
	val placeholder = stringResource(R.string.email_address)
	val emailErrorText = stringResource(R.string.error_email)
	val isError = !valid
	// The EmailAddress autofill type lets the system offer saved email addresses for this field.
	val type = AutofillType.EmailAddress
	val errorText = if (valid) {
		""
	} else {
		emailErrorText
	}
	// A value made only of spaces also counts as blank, so it gets the placeholder transform too;
	// placeholderText is passed as null below.
	val visualTransformation = if (value.isBlank()) {
		PlaceholderTransform(placeholder)
	} else {
		VisualTransformation.None
	}
	// Keyed on focusManager, so the same onDone lambda is reused across recompositions; pressing
	// Done clears focus from the field.
	val keyboardActions = KeyboardActions(
		onDone = remember(focusManager) {
			{ focusManager.clearFocus() }
		}
	)
	// The Done IME action is what fires the onDone handler above.
	val keyboardOptions = KeyboardOptions.Default.copy(
		keyboardType = KeyboardType.Email,
		imeAction = ImeAction.Done
	)

	AutoFillRoundedTextField(
		value = value,
		autoFillType = type,
		onValueChange = onEmailChange,
		modifier = Modifier.fillMaxWidth(),
		enabled = enabled,
		labelText = null,
		placeholderText = null,
		labelDescription = null,
		errorText = errorText,
		isError = isError,
		keyboardActions = keyboardActions,
		keyboardOptions = keyboardOptions,
		maxLines = 1,
		visualTransformation = visualTransformation,
	)
}
