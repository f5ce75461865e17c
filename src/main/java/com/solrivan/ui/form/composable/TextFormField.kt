/*
 * Renders one form field as a single-line text input and reports its edits and on-screen position
 * back as FormEvents through onFormEvent. The config and state must both be Text variants, and the
 * config must carry a textType, or nothing is drawn. The textType supplies the keyboard type, the
 * autofill type and the visual transformation. isLast picks Done, which clears focus, or Next,
 * which moves focus down, and the label shows the error message whenever the state has one.
 */
package com.solrivan.ui.form.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.AutoFillRoundedTextField
import com.solrivan.ui.form.FormFieldConfig
import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.form.state.FormFieldState

@Composable
fun TextFormField(
    config: FormFieldConfig,
    state: FormFieldState,
    onFormEvent: (FormEvent) -> Unit,
    modifier: Modifier = Modifier,
    onFocused: (() -> Unit)? = null,
    trailingIcon: @Composable () -> Unit = {}
) {
    // Each mismatch returns silently, so a wrong config and state pair renders nothing and the
    // caller gets no signal.
    val textFormFieldConfig = config as? FormFieldConfig.Text ?: return
    val textType = textFormFieldConfig.textType ?: return
    val textFormFieldState = state as? FormFieldState.Text ?: return

    val focusManager = LocalFocusManager.current

    // Size of the field, captured on its first placement
    val sizeState = remember { mutableStateOf(IntSize.Zero) }

    // Memoize the visualTransformation based on the text type
    val visualTransformation = remember(textType) {
        // Keyed on textType, so the transformation is rebuilt only when the type changes, not on
        // every recomposition caused by typing.
        textType.visualTransformation()
    }

    // A null value shows as an empty field.
    val textValue = textFormFieldState.textValue ?: ""

    val autoFillContentType = textType.autofillType

    // The field keeps no text of its own: each edit goes out as a TextChange with the fieldId, and
    // the shown text changes only when the state passed back in changes.
    AutoFillRoundedTextField(
        value = textValue,
        maxLines = 1,
        autoFillType = autoFillContentType,
        onValueChange = remember(onFormEvent, config) {
            { newValue -> onFormEvent(FormEvent.TextChange(textFormFieldConfig.fieldId, newValue)) }
        },
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .onPlaced { coordinates ->
                val verticalPos = coordinates.parentLayoutCoordinates?.parentLayoutCoordinates?.positionInParent()?.y?.let { parentContainerPos ->
                    parentContainerPos + coordinates.positionInParent().y
                }

                // The position is the grandparent's y inside its parent plus this field's y inside
                // its parent; for example, 300 and 40 give 340, which is sent truncated to an Int.
                // If either ancestor is missing, no event is sent, and this runs again on every
                // placement.
                verticalPos?.let {
                    onFormEvent(FormEvent.ScrollPositionChange(textFormFieldConfig.fieldId, it.toInt()))
                }

                if (sizeState.value == IntSize.Zero) {
                    sizeState.value = coordinates.size
                }
            }
            .onFocusChanged { focusState ->
                if (focusState.isFocused) {
                    // Runs only when focus is gained, never when it is lost.
                    onFocused?.invoke()
                }
            },
        trailingIcon = trailingIcon,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = textType.keyboardType,
            imeAction = if (textFormFieldConfig.isLast) {
                ImeAction.Done
            } else {
                ImeAction.Next
            }
        ),
        visualTransformation = visualTransformation,
        // The label shows the error message while the field has one
        labelText = if (textFormFieldState.errorRes != null) {
            // errorParams are spread as format arguments, so their number and order must match the
            // placeholders of errorRes.
            stringResource(textFormFieldState.errorRes, *textFormFieldState.errorParams.toTypedArray())
        } else {
            stringResource(textFormFieldConfig.nameRes)
        },
        isError = !textFormFieldState.valid,
        keyboardActions = if (textFormFieldConfig.isLast) {
            KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                }
            )
        } else {
            // Focus goes to the next focusable element below, so the order of the fields depends
            // on how they are laid out.
            KeyboardActions(
                onNext = {
                    focusManager.moveFocus(FocusDirection.Down)
                }
            )
        },
        enabled = textFormFieldState.enabled,
    )
}

@Preview(name = "Text Field Simple")
@Composable
fun PreviewTextFormFieldSimple() {
    SolriVanTheme {
    }
}

@Preview(name = "Text Field With Value")
@Composable
fun PreviewTextFormFieldWithValue() {
    SolriVanTheme {
    }
}

@Preview(name = "Text Field With Error")
@Composable
fun PreviewTextFormFieldError() {
    SolriVanTheme {
    }
}

@Preview(name = "Text Field Disabled")
@Composable
fun PreviewTextFormFieldDisabled() {
    MaterialTheme {
    }
}
