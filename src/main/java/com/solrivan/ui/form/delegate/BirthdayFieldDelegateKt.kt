/*
 * Builds the starting birthday state and registers birthday delegates with a form group builder.
 */
@file:JvmName("BirthdayFieldDelegateKt")

package com.solrivan.ui.form.delegate

import androidx.annotation.StringRes

import com.solrivan.ui.form.FormFieldConfig
import com.solrivan.ui.form.delegate.builder.FormGroupDelegateBuilder
import com.solrivan.ui.form.state.FormFieldState

import java.text.DateFormatSymbols
import java.util.Locale

internal fun createBirthdayState(config: FormFieldConfig.Birthday): FormFieldState.Birthday {
  // DateFormatSymbols.months has a thirteenth, empty entry for the Gregorian calendar, so the
  // filter leaves the twelve English month names.
  val months = DateFormatSymbols(Locale.US).months.filter { it.isNotEmpty() }
  // An optional field starts valid and a required one starts invalid.
  return FormFieldState.Birthday(
    months = months,
    valid = !config.isRequired
  )
}

internal fun FormGroupDelegateBuilder.birthdayField(
  fieldId: String,
  @StringRes nameRes: Int,
  isRequired: Boolean = true,
  isLast: Boolean = false,
) {
  // The delegate keeps its state through the builder's savedStateHandle.
  fields[fieldId] =
    BirthdayFieldDelegate(
      savedStateHandle = savedStateHandle,
      config = FormFieldConfig.Birthday(
        fieldId = fieldId,
        nameRes = nameRes,
        isRequired = isRequired,
        isLast = isLast
      )
    )
}
