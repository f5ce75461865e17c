/*
 * Holds the chosen option for each primary modifier group and writes it to a Parcel by hand, as a
 * count followed by alternating group and option longs.
 */
package com.solrivan.menu.order.common.state

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable state holding the primary modifier picks on the menu order screen.
 */
data class MenuOrderSavableState(
    val primarySelections: Map<Long, Long> = emptyMap()
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so the reader knows how many pairs follow; an empty map writes only
        // 0.
        parcel.writeInt(primarySelections.size)
        primarySelections.forEach { (group, option) ->
            parcel.writeLong(group)
            parcel.writeLong(option)
        }
    }

    companion object {
        const val KEY = "MenuOrderSavableState"
        @JvmField
        val CREATOR: Parcelable.Creator<MenuOrderSavableState> =
            object : Parcelable.Creator<MenuOrderSavableState> {
                override fun createFromParcel(parcel: Parcel): MenuOrderSavableState {
                    val size = parcel.readInt()
                    val map = LinkedHashMap<Long, Long>(size)
                    // The key is read before the value, matching the write order, and
                    // LinkedHashMap keeps entry order. For example, 2,5,9,7,3 becomes {5=9, 7=3}.
                    repeat(size) { map[parcel.readLong()] = parcel.readLong() }
                    return MenuOrderSavableState(map)
                }
                override fun newArray(size: Int) = arrayOfNulls<MenuOrderSavableState?>(size)
            }
    }
}
