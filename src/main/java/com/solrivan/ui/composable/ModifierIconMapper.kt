/*
 * Picks a drawable for a modifier name by case-insensitive keyword matching and falls back to a
 * missing-icon drawable when no keyword is found. Composables reach the matcher through a
 * remembered lookup keyed on the name, and painterResource then turns the resulting id into a
 * Painter.
 */
package com.solrivan.ui.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

import com.solrivan.drawables.R

/**
 * Maps modifier names to appropriate icon resources based on keywords.
 * Returns null if no matching icon is found.
 */
fun String.mapModifierNameToIconResource(): Int? {
    // Lowercasing the name once lets every lowercase keyword below match regardless of the input's
    // capitalisation.
    val lowerName = this.lowercase()
    
    // The first matching branch wins, so specific phrases must stay above general ones, e.g. "Meat
    // Temperature" stops at the meat temperature branch before the plain "meat" branch, and "Egg
    // Sandwich Add-ons" gets the sandwich icon rather than the eggs icon.
    return when {
        lowerName.contains("biscuit") -> R.drawable.icon_meat_biscuit
        lowerName.contains("meat temperature") -> R.drawable.icon_meat_temperature
        lowerName.contains("meat") -> R.drawable.icon_meat
        lowerName.contains("egg sandwich") -> R.drawable.icon_egg_sandwich
        lowerName.contains("egg") -> R.drawable.icon_eggs
        lowerName.contains("side") -> R.drawable.icon_side
        lowerName.contains("bread") -> R.drawable.icon_bread
        lowerName.contains("drink") -> R.drawable.icon_drink
        lowerName.contains("cheese") -> R.drawable.icon_cheese
        lowerName.contains("topping") -> R.drawable.icon_toppings
        lowerName.contains("pancake") -> R.drawable.icon_pancake
        lowerName.contains("syrup") -> R.drawable.icon_syrup
        lowerName.contains("dressing") -> R.drawable.icon_dressing
        lowerName.contains("dipping sauce") -> R.drawable.icon_dipping_sauce
        lowerName.contains("grilled or fried") -> R.drawable.icon_grilled_fried
        lowerName.contains("remove ingredients") -> R.drawable.icon_remove_ingredients
        lowerName.contains("hamburger steak") -> R.drawable.icon_hamburger_steak
        lowerName.contains("ham choice") -> R.drawable.icon_meat
        lowerName.contains("smothered") -> R.drawable.icon_smothered
        // Matching is by substring, so "Cup of Soup" and "Soup Bowl" both stop here, and the bowl
        // and cup branches below share the same icon.
        lowerName.contains("soup") -> R.drawable.icon_soup
        lowerName.contains("bowl") -> R.drawable.icon_soup
        lowerName.contains("cup") -> R.drawable.icon_soup
        lowerName.contains("potato") -> R.drawable.icon_potato
        lowerName.contains("bite") -> R.drawable.icon_bites
        // "meal" is checked last, so "Meal Side" gets the side icon from the earlier branch.
        lowerName.contains("meal") -> R.drawable.icon_meal
        else -> null
    }
}

@Composable
fun rememberModifierIconResourceId(modifierName: String): Int? {
    // Keying remember on the name reruns the keyword scan only when the name changes, not on every
    // recomposition.
    return remember(modifierName) {
        modifierName.mapModifierNameToIconResource()
    }
}

@Composable
fun modifierIconPainterResource(modifierName: String): Painter {
    val resId = rememberModifierIconResourceId(modifierName)
    // A null id is replaced by the missing-icon drawable, so callers always receive a Painter.
    return painterResource(resId ?: R.drawable.icon_missing)
}
