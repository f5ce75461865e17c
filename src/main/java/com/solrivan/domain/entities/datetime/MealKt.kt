/*
 * Maps each Meal to a greeting string resource, with or without a name, and picks which form to
 * show.
 */
package com.solrivan.domain.entities.datetime

import android.content.res.Resources
import androidx.annotation.StringRes
import com.solrivan.strings.R

@StringRes
fun Meal.namedGreeting() = when (this) {
    Meal.BREAKFAST -> R.string.greeting_breakfast_named
    Meal.LUNCH -> R.string.greeting_lunch_named
    Meal.DINNER -> R.string.greeting_dinner_named
    else -> R.string.greeting_closed_named
}

@StringRes
fun Meal.unnamedGreeting() = when (this) {
    Meal.BREAKFAST -> R.string.greeting_breakfast
    Meal.LUNCH -> R.string.greeting_lunch
    Meal.DINNER -> R.string.greeting_dinner
    else -> R.string.greeting_closed
}

fun Resources.getGreeting(meal: Meal, name: String?): String {
    // A null, empty or whitespace-only name selects the unnamed form, so no blank name gets
    // formatted into the text.
    return if (!name.isNullOrBlank()) {
        getString(meal.namedGreeting(), name)
    } else {
        getString(meal.unnamedGreeting())
    }
}
