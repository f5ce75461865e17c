/*
 * Builds the contact part of a checkout form in Compose. ContactFieldsSection wraps its
 * ColumnScope and callbacks into a ContactFormFieldsScope and runs the content in it, so
 * ContactFieldInput and ContactCheckedFieldInput reach those callbacks through their receiver.
 * Text fields send each edit with its field, report their vertical position once placed, dismiss
 * the snackbar when focused and move or clear focus from the keyboard action. Checkbox rows send
 * check changes and show a description plus terms text whose link clicks go to navigate.
 */
package com.solrivan.checkout.common.form.contact

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.solrivan.ui.composable.AutoFillRoundedTextField
import com.solrivan.ui.form.transform.PlaceholderTransform
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.onEnterKeyFocusDown
import com.solrivan.ui.util.rememberAnnotatedLinks

@Composable
public fun ColumnScope.ContactFieldsSection(
    onValueChange: (field: ContactFormField, value: String) -> Unit,
    onCheckedChange: (field: ContactFormCheckedField, checked: Boolean) -> Unit,
    onScrollPositionChange: (field: ContactFormField, y: Int) -> Unit,
    onDismissSnackbar: (() -> Unit)? = null,
    content: @Composable ContactFormFieldsScope.() -> Unit,
) {
    // A new scope is built on each recomposition, wrapping this ColumnScope and the given
    // callbacks, and content runs with it as receiver.
    ContactFormFieldsScope(
        columnScope = this,
        onValueChange = onValueChange,
        onCheckedChange = onCheckedChange,
        onScrollPositionChange = onScrollPositionChange,
        onDismissSnackbar = onDismissSnackbar,
    ).content()
}

/**
 * Shows the value, error text and focus requester held in state; edits go back only through the
 * scope's onValueChange tagged with field, so the caller must feed the new value back into state.
 */
@Composable
public fun ContactFormFieldsScope.ContactFieldInput(
    field: ContactFormField,
    state: ContactFormFieldState,
    imeAction: ImeAction = ImeAction.Next,
) {
    val focusManager = LocalFocusManager.current
    // The title doubles as the placeholder, shown while the value is blank, including whitespace
    // only.
    val title = stringResource(field.content.title)
    // The edit lambda is remembered per scope and field, so the text field sees the same callback
    // across recompositions until either of them changes.
    AutoFillRoundedTextField(
        value = state.value,
        autoFillType = field.content.autoFillType,
        onValueChange = remember(this, field) { { value -> onValueChange(field, value) } },
        errorText = state.errorMsg,
        isError = !state.valid,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .onEnterKeyFocusDown()
            .onPlaced { coordinates ->
                // Report the field's y offset relative to the grandparent layout's container
                coordinates.parentLayoutCoordinates?.parentLayoutCoordinates?.also { parent ->
                    val yPos = parent.positionInParent().y
                    // The field's offset in its parent plus the parent's offset in the
                    // grandparent, e.g. 40 + 200 = 240. Nothing is reported if either ancestor is
                    // missing, and toInt truncates, so 240.7 is sent as 240.
                    var currentPos = coordinates.positionInParent().y
                    currentPos += yPos
                    onScrollPositionChange(field, currentPos.toInt())
                }
            }
            .onFocusChanged {
                if (it.isFocused) {
                    // Runs on every focus gain, and a null callback is simply skipped.
                    onDismissSnackbar?.invoke()
                }
            }
            .focusRequester(state.focusRequester),
        maxLines = 1,
        visualTransformation = if (state.value.isBlank())
            PlaceholderTransform(title) else field.content.visualTransformation
            ?: VisualTransformation.None,
        keyboardActions = if (imeAction == ImeAction.Done) {
            // Only Done clears focus. Any other action, including the default Next, moves focus
            // down, so the last field of a form needs Done to finish.
            KeyboardActions(onDone = remember(focusManager) { { focusManager.clearFocus() } })
        } else KeyboardActions(onNext = remember(focusManager) {
            { focusManager.moveFocus(FocusDirection.Down) }
        }),
        keyboardOptions = KeyboardOptions.Default.copy(
            imeAction = imeAction, keyboardType = field.content.keyboardType
        )
    )
}


/**
 * Renders one consent row: a checkbox bound to state.checked, beside a description and a terms
 * line. Toggles go through the scope's onCheckedChange with field, and state is not changed here.
 */
@Composable
public fun ContactFormFieldsScope.ContactCheckedFieldInput(
    field: ContactFormCheckedField,
    state: ContactFormCheckedFieldState,
    navigate: (destination: String) -> Unit,
) {

    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
        modifier = Modifier.padding(top = 8.dp)
    ) {
        // Inside the Row, plain this is the RowScope, so the label selects the
        // ContactFormFieldsScope receiver. The lambda is remembered on that callback and field.
        // Checked and unchecked colours both use the current content colour, so the box matches
        // the nearby text.
        Checkbox(
            checked = state.checked,
            onCheckedChange = remember(this@ContactCheckedFieldInput.onCheckedChange, field) {
                { checked ->
                    this@ContactCheckedFieldInput.onCheckedChange(field, checked)
                }
            },
            modifier = Modifier.size(26.dp),
            colors = CheckboxDefaults.colors(
                checkedColor = LocalContentColor.current,
                uncheckedColor = LocalContentColor.current
            )
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(field.content.description), style = MaterialTheme.typography.body1
            )
            // The terms resource is turned into annotated text, and handleLinkClick hands its link
            // clicks to navigate.
            Text(
                text = rememberAnnotatedLinks(
                    stringRes = field.content.terms,
                    onClick = handleLinkClick(navigate = navigate),
                ),
                style = MaterialTheme.typography.body2,
            )
        }
    }
}
