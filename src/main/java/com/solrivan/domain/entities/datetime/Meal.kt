/*
 * Lists the meals, plus a closed state, each tied to the string resource that labels it.
 */
package com.solrivan.domain.entities.datetime

import androidx.annotation.StringRes
import com.solrivan.strings.R

enum class Meal(@StringRes val stringRes: Int) {

    BREAKFAST(R.string.breakfast),
    LUNCH(R.string.lunch),
    DINNER(R.string.dinner),
    CLOSED(R.string.closed)
}
