/*
 * Holds a text field's state, which starts valid only when the field is not required. A TextChange
 * reruns the validator picked by the config's text type, and a SetEnabled changes only enabled.
 * textField builds such a field, sends it the enabled flag at once, and registers it in the group
 * builder.
 */
package com.solrivan.ui.form.delegate

import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import com.solrivan.ui.form.FormFieldConfig
import com.solrivan.ui.form.TextFormFieldType
import com.solrivan.ui.form.delegate.builder.FormGroupDelegateBuilder
import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.form.state.FormFieldState
import com.solrivan.ui.form.validate.TextFieldValidator

/**
 * General text field delegate used for many types.
 */
internal class TextFieldDelegate(
    savedStateHandle: SavedStateHandle,
    config: FormFieldConfig.Text,
) : BaseFormFieldDelegate<FormFieldState.Text, FormFieldConfig.Text>(
    savedStateHandle = savedStateHandle,
    config = config,
    initialState = {
        FormFieldState.Text(
            valid = !config.isRequired,
        )
    },
) {

    // Resolved once from the config's text type, so the same validator handles every change.
    private val validator: TextFieldValidator by lazy {
        config.textType.validator()
    }

    // Only TextChange and SetEnabled are consumed; every other event returns false.
    override fun handleEvent(event: FormEvent): Boolean {
        return when (event) {
            is FormEvent.TextChange -> onValueChange(event.value, event.initialize)
            is FormEvent.SetEnabled -> onSetEnabled(event.enabled)
            else -> false
        }
    }

    private fun onSetEnabled(enabled: Boolean): Boolean {
        setState {
            copy(
                enabled = enabled,
            )
        }
        return true
    }

    // Example: with stored text "ab", an initializing event carrying "xy" keeps "ab", while a
    // normal change uses "xy". With no stored text, "xy" is used either way.
    private fun onValueChange(value: String?, initialize: Boolean): Boolean {
        // When initializing, an already present (restored) text value takes precedence
        val textValue = fieldState.value.textValue?.takeIf { initialize } ?: value
        // Validation runs on initialization too, replacing the initial valid = !isRequired with
        // the real result.
        setState {
            // The validator's return value becomes the whole new state, including valid.
            validator.validate(
                state = this,
                inputValue = textValue,
            )
        }
        return true
    }
}

internal fun FormGroupDelegateBuilder.textField(
    fieldId: String,
    @StringRes nameRes: Int,
    textType: TextFormFieldType,
    enabled: Boolean = true,
    isLast: Boolean = false,
) {
    val field =
        TextFieldDelegate(
            savedStateHandle = savedStateHandle,
            config = FormFieldConfig.Text(
                fieldId = fieldId,
                nameRes = nameRes,
                textType = textType,
                isLast = isLast,
            ),
        )
    // Sent before registration, so the enabled flag is already in the field's state when the group
    // reads its initial states.
    field.onEvent(FormEvent.SetEnabled(fieldId, enabled))
    // A repeated fieldId replaces the earlier field.
    fields[fieldId] = field
}
