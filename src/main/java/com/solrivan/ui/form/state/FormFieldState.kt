/*
 * Holds the UI state of one form field as a sealed set of Parcelable variants: free text, a
 * birthday picker and a checkbox. Every variant shares the valid and enabled flags, an optional
 * error string resource and its errorParams list. Each variant writes its own Parcel layout by
 * hand: writeToParcel writes fields in a fixed order, and the Parcel constructor reads them back
 * in exactly that order, so the two must always change together. A nullable value is stored as a
 * presence int followed, only when present, by the value.
 */
package com.solrivan.ui.form.state

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

sealed interface FormFieldState : Parcelable {
    val valid: Boolean
    val enabled: Boolean

    /**
     * A null value means no error is shown. A non-null value is a string resource id that comes
     * with errorParams.
     */
    @get:StringRes val errorRes: Int?
    val errorParams: List<String>

    data class Text(
        val textValue: String? = null,

        override val valid: Boolean = false,
        override val enabled: Boolean = false,

        @param:StringRes override val errorRes: Int? = null,
        override val errorParams: List<String> = emptyList(),
    ) : FormFieldState {

        // Reads the fields in the order writeToParcel writes them: text, valid, enabled, the error
        // flag and value, then errorParams.
        constructor(parcelIn: Parcel) : this(
            textValue = parcelIn.readString(),

            valid = parcelIn.readInt() != 0,
            enabled = parcelIn.readInt() != 0,

            errorRes = if (parcelIn.readInt() == 0) {
                // A 0 flag means errorRes was null and no value int follows. For example, errorRes
                // = 7 is written as 1 and then 7, while null is written as 0 alone.
                null
            } else {
                parcelIn.readInt()
            },
            errorParams = parcelIn.createStringArrayList().orEmpty()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(textValue)

            dest.writeInt(if (valid) 1 else 0)
            dest.writeInt(if (enabled) 1 else 0)

            when (errorRes) {
                null -> dest.writeInt(0)
                else -> {
                    dest.writeInt(1)
                    dest.writeInt(errorRes)
                }
            }
            // orEmpty in the reading constructor turns a null list back into emptyList(), so
            // errorParams is never null after a round trip.
            dest.writeStringList(errorParams)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Text> {
                override fun newArray(size: Int): Array<Text?> = arrayOfNulls(size)

                override fun createFromParcel(parcel: Parcel): Text = Text(parcel)
            }
        }
    }

    data class Birthday(
        val months: List<String>,
        val daysInMonth: List<String>? = null,

        val month: Int? = null,
        val day: Int? = null,

        override val valid: Boolean = false,
        override val enabled: Boolean = false,

        @param:StringRes override val errorRes: Int? = null,
        override val errorParams: List<String> = emptyList(),
    ) : FormFieldState {

        /**
         * months falls back to an empty list when the parcel holds a null list, but daysInMonth
         * keeps null. This works because createStringArrayList returns null for a list that
         * writeStringList wrote as null.
         */
        constructor(parcelIn: Parcel) : this(
            months = parcelIn.createStringArrayList().orEmpty(),
            daysInMonth = parcelIn.createStringArrayList(),
            month = if (parcelIn.readInt() == 0) {
                null
            } else {
                parcelIn.readInt()
            },
            day = if (parcelIn.readInt() == 0) {
                null
            } else {
                parcelIn.readInt()
            },

            valid = parcelIn.readInt() != 0,
            enabled = parcelIn.readInt() != 0,

            errorRes = if (parcelIn.readInt() == 0) {
                null
            } else {
                parcelIn.readInt()
            },
            errorParams = parcelIn.createStringArrayList().orEmpty()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeStringList(months)
            // writeStringList accepts null here and marks it, so a null daysInMonth round-trips as
            // null rather than as an empty list.
            dest.writeStringList(daysInMonth)

            // month and day each use the presence-flag scheme. For example, month = 3 with day =
            // null writes 1, 3, 0.
            when(month) {
                null -> dest.writeInt(0)
                else -> {
                    dest.writeInt(1)
                    dest.writeInt(month)
                }
            }

            when(day) {
                null -> dest.writeInt(0)
                else -> {
                    dest.writeInt(1)
                    dest.writeInt(day)
                }
            }

            // valid and enabled go after month and day. The constructor at 81 depends on this
            // exact position.
            dest.writeInt(if (valid) 1 else 0)
            dest.writeInt(if (enabled) 1 else 0)

            when (errorRes) {
                null -> dest.writeInt(0)
                else -> {
                    dest.writeInt(1)
                    dest.writeInt(errorRes)
                }
            }
            dest.writeStringList(errorParams)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Birthday> {
                override fun newArray(size: Int): Array<Birthday?> = arrayOfNulls(size)

                override fun createFromParcel(parcel: Parcel): Birthday = Birthday(parcel)
            }
        }
    }

    data class Checkbox(
        val checked: Boolean? = null,

        override val valid: Boolean = false,
        override val enabled: Boolean = false,

        @param:StringRes override val errorRes: Int? = null,
        override val errorParams: List<String> = emptyList(),
    ) : FormFieldState {

        /**
         * checked has three states, so it takes up to two ints: null writes 0, true writes 1 and
         * 1, and false writes 1 and 0.
         */
        constructor(parcelIn: Parcel) : this(
            checked = if (parcelIn.readInt() == 0) {
                null
            } else {
                // The second int is read only when the flag is non-zero. Any non-zero value counts
                // as checked.
                parcelIn.readInt() != 0
            },

            valid = parcelIn.readInt() != 0,
            enabled = parcelIn.readInt() != 0,

            errorRes = if (parcelIn.readInt() == 0) {
                null
            } else {
                parcelIn.readInt()
            },
            errorParams = parcelIn.createStringArrayList().orEmpty()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            when (checked) {
                null -> dest.writeInt(0)
                else -> {
                    dest.writeInt(1)
                    dest.writeInt(if (checked) 1 else 0)
                }
            }

            dest.writeInt(if (valid) 1 else 0)
            dest.writeInt(if (enabled) 1 else 0)

            when (errorRes) {
                null -> dest.writeInt(0)
                else -> {
                    dest.writeInt(1)
                    dest.writeInt(errorRes)
                }
            }
            dest.writeStringList(errorParams)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Checkbox> {
                override fun newArray(size: Int): Array<Checkbox?> = arrayOfNulls(size)

                override fun createFromParcel(parcel: Parcel): Checkbox = Checkbox(parcel)
            }
        }
    }
}
