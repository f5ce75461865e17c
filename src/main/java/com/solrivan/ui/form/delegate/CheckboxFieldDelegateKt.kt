/*
 * Adds a builder extension that registers a CheckboxFieldDelegate under the given fieldId.
 * isRequired defaults to true and isLast to false.
 */
@file:JvmName("CheckboxFieldDelegateKt")

package com.solrivan.ui.form.delegate

import androidx.annotation.StringRes

import com.solrivan.ui.form.FormFieldConfig
import com.solrivan.ui.form.delegate.builder.FormGroupDelegateBuilder

internal fun FormGroupDelegateBuilder.checkboxField(
  fieldId: String,
  @StringRes nameRes: Int,
  isRequired: Boolean = true,
  isLast: Boolean = false,
) {
  // The delegate keeps its state through the builder's savedStateHandle.
  fields[fieldId] =
    CheckboxFieldDelegate(
      savedStateHandle = savedStateHandle,
      config = FormFieldConfig.Checkbox(
        fieldId = fieldId,
        nameRes = nameRes,
        isRequired = isRequired,
        isLast = isLast
      )
    )
}
