/*
 * Parcelable holder for a map from option id to selected quantity. It is written as the entry
 * count followed by one id/quantity pair per entry, and read back in that same order.
 */
package com.solrivan.cart.common.state

import android.os.Parcel
import android.os.Parcelable

data class AddExtrasSavableState(
    val selections: Map<Long, Int> = emptyMap(),
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.apply {
            writeInt(selections.size)
            selections.forEach {
                writeLong(it.key)
                writeInt(it.value)
            }
        }
    }

    companion object {
        const val KEY = "AddExtrasSavableState"

        @JvmField
        val CREATOR: Parcelable.Creator<AddExtrasSavableState> = object : Parcelable.Creator<AddExtrasSavableState> {
            override fun createFromParcel(parcel: Parcel) = AddExtrasSavableState(
                (0 until parcel.readInt()).associate {
                    Pair(parcel.readLong(), parcel.readInt())
                }
            )

            override fun newArray(size: Int): Array<AddExtrasSavableState?> = arrayOfNulls(size)
        }
    }
}
