/*
 * Handles enable toggles and checkbox changes for one checkbox field, storing each change through
 * setState. An optional field is always valid. A required one is valid only while checked is true.
 */
package com.solrivan.ui.form.delegate

import androidx.lifecycle.SavedStateHandle

import com.solrivan.ui.form.FormFieldConfig
import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.form.state.FormFieldState

class CheckboxFieldDelegate(
  savedStateHandle: SavedStateHandle,
  config: FormFieldConfig.Checkbox,
) : BaseFormFieldDelegate<FormFieldState.Checkbox, FormFieldConfig.Checkbox>(
  savedStateHandle = savedStateHandle,
  config = config,
  initialState = { FormFieldState.Checkbox(valid = !config.isRequired) }
) {
  // Any other event returns false, which the base class logs as a warning.
  override fun handleEvent(event: FormEvent): Boolean =
    when (event) {
      is FormEvent.SetEnabled -> onSetEnabled(event.enabled)
      is FormEvent.CheckboxChange -> onValueChange(event.value, event.initialize)
      else -> false
    }

  private fun onValueChange(value: Boolean?, initialize: Boolean): Boolean {
    setState {
      // During initialization an existing checked value wins over the incoming one, so restored
      // state is kept. Otherwise the incoming value is used, even when it is null.
      val isChecked = checked
        ?.run {
          if (initialize) this
          else null
        } ?: value
      copy(
        checked = isChecked,
        valid = isChecked == true || !config.isRequired
      )
    }
    return true
  }

  private fun onSetEnabled(enabled: Boolean): Boolean {
    setState {
      copy(enabled = enabled)
    }
    return true
  }
}
