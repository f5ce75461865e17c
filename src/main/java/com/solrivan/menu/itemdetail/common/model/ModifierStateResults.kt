/*
 * Computes the modifier groups, add-on group, total price and completeness shown on the item
 * screen from the product, the selections and the chosen add-on. One mutable ModifierTotalScope is
 * threaded through every step. checkPrimaryModifier must run first, because it sets the top-level
 * groups and the primary option. The group and option builders then add selected prices and count
 * completions, and createAddOnState adds the add-on price. The price accumulates in the scope, so
 * each call builds a fresh scope.
 */
package com.solrivan.menu.itemdetail.common.model

import android.content.res.Resources
import com.solrivan.menu.itemdetail.common.state.AddOnItemState
import com.solrivan.menu.itemdetail.common.state.AddOnsGroupState
import com.solrivan.menu.itemdetail.common.state.ModifierGroupState
import com.solrivan.menu.itemdetail.common.state.ModifierOptionState
import com.solrivan.services.model.menu.AddOnProduct
import com.solrivan.services.model.menu.ModifierOptionGroup
import com.solrivan.services.model.menu.ModifierOptionItem
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductModifiers
import com.solrivan.strings.R
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt

/**
 * isModifierSides is true only for a Primary product whose primary group description contains
 * "sides", in any letter case.
 */
data class ModifierStateResults(
  val primaryModifierOptionId: Long?,
  val modifiers: List<ModifierGroupState>,
  val addOns: AddOnsGroupState?,
  val price: Double,
  val isComplete: Boolean,
  val isModifierSides: Boolean
)

/**
 * Returns null without a product. isComplete is true when there are no top-level groups, since all
 * on an empty list is true. For example, a primary option at 5.00, a selected topping at 0.50 and
 * an add-on at 2.00 add 7.50 to the starting price.
 */
fun createModifierStateResults(
    selections: Map<Long, Set<Long>>?,
    addOnSelection: String?,
    product: Product?,
    resources: Resources
) : ModifierStateResults? {
    product ?: return null

    val totalScope = ModifierTotalScope(
        resources = resources,
        selections = selections,
        addOnSelection = addOnSelection,
        product = product,
    )
    checkPrimaryModifier(totalScope)
    val modifierGroups = createModifierStateList(totalScope)
    val addOnGroup = createAddOnState(totalScope)
    val price = totalScope.price
    val isComplete = modifierGroups.all { it.isComplete }

    return ModifierStateResults(
        primaryModifierOptionId = totalScope.primaryModifierOptionId,
        modifiers = modifierGroups,
        addOns = addOnGroup,
        price = price,
        isComplete = isComplete,
        isModifierSides = totalScope.isModifierSides
    )
}

@Suppress("DuplicatedCode")
private fun checkPrimaryModifier(scope: ModifierTotalScope) {
    // A Groups product shows its groups directly. A Primary product shows only the groups under
    // the chosen primary option and adds that option's price.
    when (val data = scope.product.modifiers ?: return) {
        is ProductModifiers.Groups -> scope.topLevelGroups = data.groups
        is ProductModifiers.Primary -> {
            val groups = data.primary
            scope.isModifierSides = groups.itemDescription.contains("sides", true)
            // Without a saved selection, the most expensive option is the default primary
            val options = groups
                .modifierOptions
                .sortedByDescending { it.price }

            // Only the first id in the primary group's saved set is used.
            val modifierSelection = scope.selections?.get(groups.optionGroupId)?.firstOrNull()

            scope.primaryModifierOptionId = modifierSelection ?: options.first().optionId

            // If the saved id matches no option, nothing is selected, so no groups and no price
            // are added.
            val selected = options.firstOrNull { it.optionId == scope.primaryModifierOptionId }
            scope.topLevelGroups = selected?.modifierOptionsGroup
            scope.price += selected?.price ?: 0.00
        }
    }
}

private fun createModifierStateList(scope: ModifierTotalScope): List<ModifierGroupState> {
    return scope.topLevelGroups?.map {
        it.buildModifierGroupState(scope = scope)
    } ?: emptyList()
}

private fun ModifierOptionGroup.buildModifierGroupState(
    scope: ModifierTotalScope,
): ModifierGroupState {
    return ModifierGroupScope(
        group = this,
        totalScope = scope
    ).createModifierGroupState()
}

/**
 * Options are built first because building them increments numComplete, which isComplete and
 * isChecked read afterwards. A group is complete when it is optional, or when at least one
 * selected option in it is complete.
 */
private fun ModifierGroupScope.createModifierGroupState(): ModifierGroupState {
    val group = group
    val modifierOptions = group.modifierOptions.map { it.createModifierOptionState(modifierScope = this) }
    val isComplete = !group.isRequired || numComplete > 0
    val isOptionSelected = numComplete > 0

    // Joins the non-blank descriptions of the selected options with ", ".
    val selectionsDescription = modifierOptions
        .filter { !it.selectionDescription.isNullOrBlank() }
        .mapNotNull { it.selectionDescription }
        .joinToString(separator = ", ")

    return ModifierGroupState(
        name = group.itemDescription,
        optionGroupId = group.optionGroupId,
        isRequired = group.isRequired,
        isComplete = isComplete,
        isChecked = isOptionSelected,
        selectionDescription = selectionsDescription,
        options = modifierOptions
    )
}

/**
 * Shows a price only when it is above zero, always in US currency format. For example, calories
 * "250" and 1.5 give the calories text, the divider and then "$1.50". With no calories, the price
 * stands alone.
 */
private fun Resources.buildInfoLine(calories: String?, price: Double): String {
    val priceStr = if (price > 0) NumberFormat.getCurrencyInstance(Locale.US).format(price) else null
    val cals = calories?.takeIf { it.isNotBlank() }

    return buildString {
        if (cals != null) {
            append(getString(R.string.calories, calories))
            if (priceStr != null) {
                append(getString(R.string.pipe_divider))
            }
        }
        if (priceStr != null) {
            append(priceStr)
        }
    }
}

private fun ModifierOptionItem.createModifierOptionState(
    modifierScope: ModifierGroupScope
): ModifierOptionState {
    // Non-positive calories are omitted, and other values are rounded, so 249.6 becomes "250".
    val calories = baseCalories.takeIf { it > 0 }?.roundToInt()?.toString()
    val infoLine = modifierScope.resources.buildInfoLine(
        calories = calories,
        price = price
    )

    val isOptionSelected = modifierScope.selections
        ?.getOrDefault(optionGroupId, emptySet())
        ?.contains(optionId) == true

    // Nested groups are built only for selected options, so prices and completions count only
    // along the chosen path.
    val modifierOptionsState = when {
        isOptionSelected -> modifierOptionsGroup.map { modifier ->
            (modifier).buildModifierGroupState(modifierScope.totalScope)
        }
        else -> emptyList()
    }

    // An option with no nested groups counts as complete.
    val isOptionComplete = modifierOptionsState
        .all { it.isComplete }

    var optionSelectionDescription: String? = null
    if (isOptionSelected) {
        // A selected option adds its price even when it is incomplete, but only a complete one
        // raises numComplete.
        modifierScope.totalScope.price += price
        if (isOptionComplete) {
            modifierScope.numComplete++
        }
        val optionSelectionsDescription = modifierOptionsState
            .filter { !it.selectionDescription.isNullOrBlank() }
            .mapNotNull { it.selectionDescription }
            .joinToString(separator = ", ")

        // For example, "Large" with nested descriptions "Oat Milk" gives "Large, Oat Milk".
        optionSelectionDescription = when {
            optionSelectionsDescription.isNotBlank() -> "$optionName, $optionSelectionsDescription"
            else -> optionName
        }
    }

    return ModifierOptionState(
        optionGroupId = optionGroupId,
        optionId = optionId,
        name = optionName,
        info = infoLine,
        imageUrl = optionImageUrl,
        isSelected = isOptionSelected,
        isComplete = isOptionComplete,
        selectionDescription = optionSelectionDescription,
        modifiers = modifierOptionsState
    )
}

/**
 * Returns null when the product has no add-on data. The group is always complete and never
 * required. An add-on id that matches no product selects nothing and adds no price.
 */
private fun createAddOnState(scope: ModifierTotalScope): AddOnsGroupState? {
    val addOns = scope.product.addOnProductsData ?: return null

    val addOnItem = addOns.addOnProducts.firstOrNull { it.storeProductId == scope.addOnSelection }
    if (addOnItem != null) {
        scope.price += addOnItem.listPrice
    }
    return AddOnsGroupState(
        name = addOns.header,
        headline = addOns.headline,
        isRequired = false,
        isComplete = true,
        isChecked = addOnItem != null,
        selectionDescription = addOnItem?.displayName,
        items = addOns.addOnProducts.map { it.createAddOnItem(scope) }
    )
}

/**
 * The item is marked selected by comparing its storeProductId directly with the scope's
 * addOnSelection.
 */
private fun AddOnProduct.createAddOnItem(scope: ModifierTotalScope): AddOnItemState {
    return AddOnItemState(
        storeProductId = storeProductId,
        name = displayName,
        info = scope.resources.buildInfoLine(calories, listPrice),
        imageUrl = imageUrl,
        isSelected = storeProductId == scope.addOnSelection
    )
}
