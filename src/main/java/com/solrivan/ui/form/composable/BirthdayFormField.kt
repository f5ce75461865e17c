package com.solrivan.ui.form.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.solrivan.strings.R
import com.solrivan.ui.composable.DropdownSpinner
import com.solrivan.ui.composable.preview.CardPreviewWrapper
import com.solrivan.ui.form.BirthdayField
import com.solrivan.ui.form.FormFieldConfig
import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.form.state.FormFieldState

/**
 * Composable function to display a form field for selecting a birthday.
 *
 * This function renders the field's name above a row of dropdown spinners for month and day selection.
 * Nothing is rendered if [state] is not a [FormFieldState.Birthday].
 *
 * @param config The configuration for this form field, including its ID and user-friendly name.
 * @param state The current state of the form field, expected to be a [FormFieldState.Birthday] instance
 *              containing the currently selected month, day, and lists of available months and days.
 * @param onFormEvent A callback lambda to emit [FormEvent]s when the user selects a month or day.
 * @param modifier Modifier for this composable.
 */
@Composable
fun BirthdayFormField(
    config: FormFieldConfig,
    state: FormFieldState,
    onFormEvent: (FormEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A state of any other type renders nothing, and this check also smart-casts state so its
    // birthday fields can be read below.
    if (state !is FormFieldState.Birthday) return
    // Stacks the field name above the row of spinners.
    Column(modifier = modifier) {
        // Display the field's user-friendly name
        Text(
            text = stringResource(config.nameRes),
            modifier = Modifier.padding(bottom = 10.dp),
            style = MaterialTheme.typography.body1,
        )
        // Month and day are stored 1-based, so each spinner looks up its label at index value
        // minus one: month 3 shows months[2]. A null or out-of-range value gives a null selection,
        // and a null daysInMonth leaves the day spinner with no options.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Month selection spinner
            DropdownSpinner(
                selectedItem = state.month?.let { state.months.getOrNull(it - 1) },
                displayText = { this },
                defaultText = stringResource(R.string.month),
                items = state.months,
                onItemSelected = { index ->
                    // Emit a specific event for month change
                    onFormEvent(FormEvent.BirthMonthChange(config.fieldId, index + 1)) // Store 1-based month number
                },
                modifier = Modifier.weight(1f) // Shares the row width equally with the day spinner
            )

            // Day selection spinner
            DropdownSpinner(
                selectedItem = state.day?.let { state.daysInMonth?.getOrNull(it - 1) },
                displayText = { this },
                defaultText = stringResource(R.string.day),
                items = state.daysInMonth ?: emptyList(),
                onItemSelected = { index ->
                    // Emit a specific event for day change
                    onFormEvent(FormEvent.BirthDayChange(config.fieldId, index + 1)) // Store 1-based day number
                },
                modifier = Modifier.weight(1f), // Shares the row width equally with the month spinner
            )
        }
    }
}

/**
 * Preview for the [BirthdayFormField] UI.
 */
@PreviewLightDark
@Composable
fun PreviewBirthdayFormField() {
    // The field is drawn inside a card wrapper so the preview shows it in a card setting.
    CardPreviewWrapper {
        // The preview state comes from the same config that is passed in as the field's
        // configuration.
        val config = BirthdayField(nameRes = com.solrivan.app.R.string.birthday)
        BirthdayFormField(
            config = config,
            state = config.createPreviewState(),
            onFormEvent = { } // No-op for preview
        )
    }
}
