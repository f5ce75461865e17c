package com.solrivan.ui.form.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.ui.composable.preview.CardPreviewWrapper
import com.solrivan.ui.form.FormFieldConfig
import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.form.state.FormFieldState

/**
 * Renders a checkbox input field based on the current form state.
 *
 * This composable displays a checkbox that reflects the checked state from [FormFieldState.Checkbox].
 * Clicking the checkbox triggers a [FormEvent.CheckboxChange] event via [onFormEvent].
 *
 * The checkbox color changes based on validation:
 * - Checked: onSurface color
 * - Unchecked + Valid: onSurface color
 * - Unchecked + Invalid: error color
 *
 * Usage:
 * ```
 * CheckboxFormField(
 *     config = fieldConfig,
 *     state = fieldState,
 *     onFormEvent = viewModel::onEvent,
 * ) {
 *     Text("I agree to the terms")
 * }
 * ```
 *
 * @param config The static configuration for the form field, including its ID.
 * @param state The current runtime state of the form field, providing checked and validation status.
 * @param onFormEvent Callback triggered when the checkbox state changes.
 * @param modifier Optional [Modifier] for styling the container layout.
 * @param content Composable content to display alongside the checkbox (e.g., a label or text).
 */
@Composable
fun CheckboxFormField(
    config: FormFieldConfig,
    state: FormFieldState,
    onFormEvent: (FormEvent) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit = {},
) {
    // Only render Checkbox UI if state is type Checkbox
    if (state !is FormFieldState.Checkbox) return

    // Top alignment keeps the checkbox level with the first line of a label that wraps.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A null checked value is drawn as unchecked.
        val checked = state.checked
        // A checked box always uses onSurface whatever the validity; only an unchecked, invalid
        // box turns the error color.
        val colors =
            CheckboxDefaults.colors(
                checkedColor = MaterialTheme.colors.onSurface,
                uncheckedColor =
                    if (state.valid) {
                        MaterialTheme.colors.onSurface
                    } else {
                        MaterialTheme.colors.error
                    },
            )

        // Keyed on onFormEvent and config, so the lambda keeps its identity across recompositions
        // but is rebuilt when either changes; otherwise a stale fieldId or callback would be used.
        // Its parameter shadows the outer checked, so the new value from the click is what gets
        // sent.
        val handleCheckedChange =
            remember(onFormEvent, config) {
                { checked: Boolean ->
                    onFormEvent(FormEvent.CheckboxChange(config.fieldId, checked))
                }
            }
        // Checkbox natively handles Semantics (toggleable), passing the click lambda to handle state updates
        Checkbox(
            modifier = Modifier.size(26.dp),
            checked = checked ?: false,
            colors = colors,
            onCheckedChange = handleCheckedChange,
        )

        // Render the slot content (e.g., Text or custom components)
        content()
    }
}

/**
 * Shared preview body. With the defaults (false, false) it shows an unchecked, invalid box.
 */
@Composable
fun PreviewCheckboxFormField(
    checked: Boolean = false,
    valid: Boolean = false,
) {
    CardPreviewWrapper {
        // The callback does nothing, so clicking in a preview never changes the box.
        CheckboxFormField(
            config = FormFieldConfig.Checkbox(fieldId = "id", nameRes = 0),
            state = FormFieldState.Checkbox(checked = checked, valid = valid),
            onFormEvent = remember { { _: FormEvent -> } },
            modifier = Modifier.padding(10.dp),
        ) {
            Text(text = "Checkbox label")
        }
    }
}

@Preview
@Composable
fun PreviewCheckboxFormFieldUncheckedValid() {
    PreviewCheckboxFormField(checked = false, valid = true)
}

@Preview
@Composable
fun PreviewCheckboxFormFieldCheckedInvalid() {
    PreviewCheckboxFormField(checked = true, valid = false)
}

@Preview
@Composable
fun PreviewCheckboxFormFieldCheckedValid() {
    PreviewCheckboxFormField(checked = true, valid = true)
}
