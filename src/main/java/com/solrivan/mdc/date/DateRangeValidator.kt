/*
 * Limits the Material date picker to days from start to end inclusive, and can be written to and
 * rebuilt from a Parcel.
 */
package com.solrivan.mdc.date

import android.os.Parcel
import android.os.Parcelable

import com.solrivan.core.epochToUtcDate
import com.google.android.material.datepicker.CalendarConstraints

import java.time.LocalDate

class DateRangeValidator(
    private val start: LocalDate,
    private val end: LocalDate,
) : CalendarConstraints.DateValidator {
    override fun isValid(date: Long): Boolean {
        // Both bounds pass: a day equal to start or to end is valid.
        return date.epochToUtcDate().let {
            (it.compareTo(start) >= 0) && (it.compareTo(end) <= 0)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // The write order must match the read order in createFromParcel: start first, then end.
        dest.writeSerializable(start)
        dest.writeSerializable(end)
    }

    class Creator : Parcelable.Creator<DateRangeValidator> {
        override fun createFromParcel(parcel: Parcel): DateRangeValidator {
            @Suppress("DEPRECATION")
            return DateRangeValidator(
                parcel.readSerializable() as LocalDate,
                parcel.readSerializable() as LocalDate,
            )
        }

        override fun newArray(size: Int): Array<DateRangeValidator?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateRangeValidator> = Creator()
    }
}
