/*
 * Builds a vehicle form inside a column. VehicleFieldsSection bundles the caller's callbacks into
 * a VehicleFormFieldsScope and runs the content lambda with that scope as receiver, so each
 * VehicleFieldInput call inside it can reach those callbacks. Each input draws one rounded
 * autofill text field from its enum entry's content and its state. It sends edits back through the
 * scope, dismisses the snackbar when it gains focus, and reports its vertical offset so the caller
 * can scroll to it.
 */
package com.solrivan.checkout.common.form.vehicle

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.solrivan.ui.composable.AutoFillRoundedTextField
import com.solrivan.ui.form.transform.PlaceholderTransform
import com.solrivan.ui.util.onEnterKeyFocusDown

@Composable
fun ColumnScope.VehicleFieldsSection(
    onValueChange: (field: VehicleFormField, value: String) -> Unit,
    onScrollPositionChange: (field: VehicleFormField, offset: Int) -> Unit,
    onVisualTransformation: ((AnnotatedString) -> TransformedText)? = null,
    onDismissSnackbar: (() -> Unit)? = null,
    content: @Composable VehicleFormFieldsScope.() -> Unit,
) {
    // A new scope object is built on every recomposition of this section, because it is not
    // remembered.
    VehicleFormFieldsScope(
        columnScope = this,
        onValueChange = onValueChange,
        onScrollPositionChange = onScrollPositionChange,
        onDismissSnackbar = onDismissSnackbar,
    ).content()
}

@Composable
fun VehicleFormFieldsScope.VehicleFieldInput(
    field: VehicleFormField,
    state: VehicleFormFieldState,
    imeAction: ImeAction = ImeAction.Next
) {
    // The focus manager is read here during composition, because the keyboard action lambdas run
    // later, outside composition.
    val focusManager = LocalFocusManager.current
    // The title is resolved once and is only shown as placeholder text while the value is blank.
    val phrase = stringResource(field.content.title)

    // isError comes from !state.valid, so a state left at its defaults shows as an error with
    // empty error text.
    AutoFillRoundedTextField(
        value = state.value,
        autoFillType = field.content.autoFillType,
        onValueChange = { onValueChange(field, it) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .onEnterKeyFocusDown()
            // Reports the field's vertical offset within the grandparent layout
            .onPlaced { coordinate ->
                val layoutCoordinates = coordinate.parentLayoutCoordinates?.parentLayoutCoordinates
                // Adds the grandparent's y within its own parent to this field's y within its
                // parent, e.g. 120 + 40 = 160. If either ancestor is missing, the result is null
                // and nothing is reported.
                val scrollPosition = layoutCoordinates?.let {
                    layoutCoordinates.positionInParent().y + coordinate.positionInParent().y
                }
                // toInt truncates the offset, e.g. 160.7 is reported as 160.
                scrollPosition?.let { position ->
                    onScrollPositionChange(field, position.toInt())
                }
            }
            .onFocusChanged { if (it.isFocused) onDismissSnackbar?.invoke() }
            .focusRequester(state.focusRequester),
        errorText = state.errorMsg,
        isError = !state.valid,
        keyboardActions = if (imeAction == ImeAction.Done) {
            // Done clears focus, so no field stays focused after the last entry.
            KeyboardActions(onDone = { focusManager.clearFocus() })
        } else {
            // Any imeAction other than Done gets only an onNext handler, which moves focus to the
            // field below.
            KeyboardActions(onNext = { focusManager.moveFocus(focusDirection = FocusDirection.Down) })
        },
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = field.content.keyboardType,
            imeAction = imeAction,
        ),
        maxLines = 1,
        visualTransformation = if (state.value.isBlank()) {
            // A blank or whitespace-only value shows the title as a placeholder. Otherwise the
            // field's own transformation is used, or none if it has none.
            PlaceholderTransform(phrase)
        } else field.content.visualTransformation ?: VisualTransformation.None,
    )
}
