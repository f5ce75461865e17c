/*
 * Limits how many pegs can be added on top of an existing balance when an optional maximum is set.
 */
package com.solrivan.domain.util

import kotlin.math.max

internal fun getMaxPegs(balance: Int, pegs: Int?, maxPegs: Int?): Int? = if (maxPegs == null || (balance + (pegs ?: 0)) <= maxPegs) null else maxPegs

internal fun adjustPegsLimit(balance: Int, pegs: Int?, maxPegs: Int?) = if (pegs == null) null else {
    maxPegs?.let {
        // For balance 8, pegs 5 and max 10 this gives 2.
        if (pegs + balance > maxPegs) max(maxPegs - balance, 0) else pegs
    } ?: run {
        pegs
    }
}
