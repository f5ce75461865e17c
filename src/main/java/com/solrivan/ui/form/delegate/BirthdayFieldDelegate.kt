/*
 * Drives a birthday picker made of a month and a day. A month event picks the month, rebuilds the
 * day labels for that month's length and pulls any chosen day into range. A day event clamps the
 * day to the current label list. Each path writes through setState and works out validity from
 * config.isRequired.
 */
package com.solrivan.ui.form.delegate

import androidx.lifecycle.SavedStateHandle

import com.solrivan.ui.form.FormFieldConfig
import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.form.state.FormFieldState
import com.solrivan.ui.util.withSuffix

import java.time.LocalDate

class BirthdayFieldDelegate(
  savedStateHandle: SavedStateHandle,
  config: FormFieldConfig.Birthday,
) : BaseFormFieldDelegate<FormFieldState.Birthday, FormFieldConfig.Birthday>(
  savedStateHandle = savedStateHandle,
  config = config,
  initialState = { createBirthdayState(config) }
) {
  override fun handleEvent(event: FormEvent): Boolean =
    when (event) {
      is FormEvent.SetEnabled -> onSetEnabled(event.enabled)
      is FormEvent.BirthMonthChange -> onBirthMonthChange(event.value, event.initialize)
      is FormEvent.BirthDayChange -> onBirthDayChange(event.value, event.initialize)
      else -> false
    }

  private fun onSetEnabled(enabled: Boolean): Boolean {
    setState {
      copy(enabled = enabled)
    }
    return true
  }

  private fun onBirthMonthChange(
    value: Int?,
    initialize: Boolean
  ): Boolean {
    val currentState = fieldState.value
    // While initializing, an already selected month takes precedence
    val selectedMonth = currentState.month
      ?.run { if (initialize) this else null }
      ?: value
      ?: run {
        // A null month clears the month, the day and the day list, and the field is then valid
        // only when it is not required.
        setState {
          copy(
            daysInMonth = null,
            month = null,
            day = null,
            valid = !config.isRequired
          )
        }
        return true
      }

    // The month is clamped to the month list, so 14 with twelve months becomes 12.
    val adjMonth = selectedMonth.coerceIn(1, currentState.months.size)
    // Validity here checks the day held before this event, not the clamped one.
    val isValid = currentState.day != null || !config.isRequired
    // The length comes from the current year, so February gives 28 or 29 depending on today's
    // date.
    val localDate = LocalDate.now().withDayOfMonth(1).withMonth(adjMonth)
    val daysInMonth = localDate.lengthOfMonth()

    // The existing labels are reused when their count already matches, so going from January to
    // March keeps the 31 labels.
    val daysOfMonth = currentState.daysInMonth?.run {
      if (daysInMonth == size) currentState.daysInMonth
      else getDaysInMonth(daysInMonth)
    } ?: getDaysInMonth(daysInMonth)

    // A chosen day of 31 becomes 30 when April is picked.
    val day = currentState.day?.coerceIn(1, daysInMonth)

    setState {
      copy(
        daysInMonth = daysOfMonth,
        month = adjMonth,
        day = day,
        valid = isValid
      )
    }

    return true
  }

  // Builds labels for the numbers 1 to n, each passed through withSuffix.
  private fun getDaysInMonth(daysInMonth: Int): List<String> =
    (1..daysInMonth).map {
      it.withSuffix
    }

  private fun onBirthDayChange(
    value: Int?,
    initialize: Boolean
  ): Boolean {
    // With no day list yet, any day becomes null. Otherwise the day is clamped to the list size,
    // so 31 in a 30-day list becomes 30.
    val currentState = fieldState.value
    // While initializing, an already selected day takes precedence
    val selectedDay = (currentState.day
      ?.run { if (initialize) this else null }
      ?: value)
      ?.let { day ->
        currentState.daysInMonth?.let { day.coerceIn(1, it.size) }
      }

    // A required field needs both a month and a day to be valid.
    val isValid = !config.isRequired ||
      (currentState.month != null && selectedDay != null)
    setState {
      copy(
        day = selectedDay,
        valid = isValid
      )
    }

    return true
  }
}
