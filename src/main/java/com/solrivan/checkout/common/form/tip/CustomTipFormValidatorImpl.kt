/*
 * Holds the custom tip form state in a flow and replaces it whenever a field changes.
 * onFieldValueChanged routes the input to that field's sanitiser. The sanitiser cleans the text,
 * sets validity and passes a reducer to updateFields, which publishes a new copy of the state.
 */
package com.solrivan.checkout.common.form.tip

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CustomTipFormValidatorImpl : CustomTipFormValidator {

    private val _state = MutableStateFlow(CustomTipFormState())
    override val state: StateFlow<CustomTipFormState> get() = _state.asStateFlow()

    // Lazy regex so that they are instantiated on first use
    private val nonNumeralRegex by lazy { Regex("\\D") }

    private val nonNumeralAllowDotRegex by lazy { Regex("[^\\.\\d]") }

    override fun onFieldValueChanged(field: TipFormField, value: String) {
        when (field) {
            TipFormField.CUSTOM_TIP -> updateCustomTip(value)
        }
    }

    private fun updateCustomTip(value: String) {
        // Keeps only digits and strips leading zeros, so "0a120" becomes "120". Input that is all
        // zeros or has no digits becomes empty and is marked invalid.
        val customTip = nonNumeralRegex.replace(value, "").trimStart('0')
        updateFields { fields ->
            fields.copy(
                customTip = TipFormFieldState(
                    value = customTip,
                    valid = customTip.toFloatOrNull() != null,
                )
            )
        }
    }

    private fun updateFields(reducer: (TipFormFields) -> TipFormFields) {
        // Builds the new state from the latest published value, so only the fields change and the
        // rest of the state is copied across.
        val oldState = state.value
        val newFields = reducer(oldState.fields)
        _state.value = oldState.copy(fields = newFields)
    }
}
