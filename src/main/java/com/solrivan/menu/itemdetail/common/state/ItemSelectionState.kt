/*
 * Immutable selection snapshot: Long keys mapped to sets of Long ids, plus a set of hidden ids,
 * both empty by default.
 */
package com.solrivan.menu.itemdetail.common.state

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code.
 */
@Parcelize
data class ItemSelectionState(
    val selections: Map<Long, Set<Long>> = emptyMap(),
    val hiddenSecondaryOptions: Set<Long> = emptySet(),
) : Parcelable
