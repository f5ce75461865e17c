/*
 * Wraps a Material date picker dialog for Compose and exposes it through the DatePicker interface.
 * rememberDatePickerDialog finds the FragmentManager of the hosting activity and builds optional
 * calendar bounds. It then reuses a picker already registered under DATE_PICKER_TAG or builds a
 * new one. A DisposableEffect attaches the confirm listener while the composition holds that
 * picker, and removes it on disposal or when the picker or callback changes. Confirmed selections
 * arrive as epoch milliseconds and are turned into LocalDate through epochToUtcDate before
 * reaching onDateSelected.
 */
@file:JvmName("DatePickerKt")

package com.solrivan.mdc.date

import android.app.Activity
import android.content.ContextWrapper

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.solrivan.core.epochToUtcDate
import com.solrivan.core.toUtcEpochMillis
import com.solrivan.mdc.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

import java.time.LocalDate

@Composable
fun rememberDatePickerDialog(
    title: String,
    selection: LocalDate? = null,
    startDate: LocalDate? = null,
    endDate: LocalDate? = null,
    onDateSelected: (LocalDate) -> Unit = {}
): DatePicker {
    val fragmentManager = rememberFragmentManager()
    val constraints = rememberCalendarConstraints(
        selection,
        startDate,
        endDate
    )
    // The picker is rebuilt only when selection, constraints or title change. Constraints is
    // itself remembered, so unchanged inputs keep the same picker instance.
    val picker = remember(
        selection,
        constraints,
        title
    ) {
        // Reuse a picker that survived a configuration change
        fragmentManager.run {
            // The tag matches the one used in show, so a dialog the fragment manager still holds
            // is returned instead of a second instance.
            findFragmentByTag(DATE_PICKER_TAG)
                as? MaterialDatePicker<Long>
                ?: createMaterialDatePicker(
                    title,
                    selection,
                    constraints
                )
        }
    }

    DisposableEffect(
        picker,
        onDateSelected
    ) {
        val listener =
            MaterialPickerOnPositiveButtonClickListener<Long> { epochMillis ->
                epochMillis?.run {
                    // A null selection is ignored, so the callback only receives a date.
                    onDateSelected(
                        this.epochToUtcDate()
                    )
                }
            }

        picker.addOnPositiveButtonClickListener(listener)
        onDispose {
            picker.removeOnPositiveButtonClickListener(listener)
        }
    }

    return object : DatePicker {
        override fun show() {
            picker.show(
                fragmentManager,
                DATE_PICKER_TAG
            )
        }

        override fun hide() {
            picker.dismiss()
        }
    }
}

@Composable
private fun rememberCalendarConstraints(
    selection: LocalDate? = null,
    startDate: LocalDate? = null,
    endDate: LocalDate? = null
) = remember(
    selection,
    startDate,
    endDate
) {
    // Bounds exist only when both ends are given; with one or neither, null is passed to the
    // builder and no range limit is set here.
    if (startDate != null && endDate != null) {
        CalendarConstraints.Builder()
            .setStart(startDate.toUtcEpochMillis())
            .setEnd(endDate.toUtcEpochMillis())
            .apply {
                // Opens the calendar at the selection when one exists.
                selection?.run {
                    setOpenAt(this.toUtcEpochMillis())
                }
            }
            .setValidator(
                DateRangeValidator(
                    startDate,
                    endDate
                )
            )
            .build()
    } else {
        null
    }
}

private fun createMaterialDatePicker(
    title: String,
    selection: LocalDate? = null,
    bounds: CalendarConstraints? = null
): MaterialDatePicker<Long> = MaterialDatePicker.Builder.datePicker()
    .setTheme(R.style.ThemeOverlay_CbMdc_DatePicker)
    .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
    .setSelection(selection?.toUtcEpochMillis())
    .setCalendarConstraints(bounds)
    .setTitleText(title)
    .build()

@Composable
fun rememberFragmentManager(): FragmentManager {
    val context = LocalContext.current
    return remember(context) {
        // Unwrap context wrappers until the hosting activity is reached
        var contextChecking = context
        // The hosting activity must be a FragmentActivity; if the chain ends elsewhere, the cast
        // below throws ClassCastException.
        while (contextChecking is ContextWrapper && contextChecking !is Activity) {
            contextChecking = contextChecking.baseContext
        }

        (contextChecking as FragmentActivity).supportFragmentManager
    }
}

private const val DATE_PICKER_TAG = "date_picker"
