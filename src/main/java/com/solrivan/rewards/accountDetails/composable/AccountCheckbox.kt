/*
 * Shows a checkbox form field whose label is a string resource with clickable links, and adds it
 * to lazy lists. AccountCheckbox passes the field's config and state, plus the event callback, to
 * CheckboxFormField, and supplies the label as its trailing content. Link clicks in the label go
 * to the navigate callback through handleLinkClick. addAccountCheckbox wraps the same composable
 * in a LazyListScope item keyed by the field id.
 */
package com.solrivan.rewards.accountDetails.composable

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.strings.R
import com.solrivan.ui.form.FormFieldConfig
import com.solrivan.ui.form.composable.CheckboxFormField
import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.form.state.FormFieldConfigState
import com.solrivan.ui.form.state.FormFieldState
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.rememberAnnotatedLinks

@Composable
fun AccountCheckbox(
    fieldState: FormFieldConfigState,
    onFormEvent: (FormEvent) -> Unit,
    navigate: (route: String) -> Unit,
    @StringRes textRes: Int,
) {
    CheckboxFormField(
        fieldState.config,
        fieldState.state,
        onFormEvent,
        Modifier.padding(top = 24.dp)
    ) {
        // The label text comes from textRes, not from the config, so the preview shows rewards_tou
        // even though its config names terms_label.
        Text(
            text = rememberAnnotatedLinks(
                stringRes = textRes,
                onClick = handleLinkClick(navigate)
            ),
            style = MaterialTheme.typography.body2
        )
    }
}

fun LazyListScope.addAccountCheckbox(
    fieldState: FormFieldConfigState,
    onFormEvent: (FormEvent) -> Unit,
    navigate: (route: String) -> Unit,
    @StringRes textRes: Int,
) {
    // Lazy lists require unique keys, so two fields with the same fieldId in one list would throw;
    // the key also keeps the item's state attached to the field when items move.
    item(
        key = fieldState.config.fieldId
    ) {
        AccountCheckbox(fieldState, onFormEvent, navigate, textRes)
    }
}

@Preview
@Composable
fun PreviewAccountCheckbox(
    checked: Boolean = true,
    enabled: Boolean = true,
    valid: Boolean = true
) {
    // Defaults make the preview render a checked, enabled, valid box; each flag goes straight into
    // the checkbox state.
    val state = FormFieldConfigState(
        config = FormFieldConfig.Checkbox("termsAndConditions", R.string.terms_label),
        state = FormFieldState.Checkbox(
            checked = checked,
            valid = valid,
            enabled = enabled
        )
    )

    MaterialTheme {
        Surface {
            AccountCheckbox(
                state,
                onFormEvent = { },
                {},
                R.string.rewards_tou,
            )
        }
    }
}
