/*
 * Turns a product's modifier tree and the user's selections into the flat list of Option entries a
 * cart line carries. Each group yields one Option listing its selected options. Options for the
 * groups nested under those selected options follow it, recursively, and branches under unselected
 * options are skipped.
 */
package com.solrivan.menu.itemdetail.common.model

import com.solrivan.services.model.menu.ModifierOptionGroup
import com.solrivan.services.model.menu.ProductModifiers
import com.solrivan.services.model.order.Option
import com.solrivan.services.model.order.SelectedOption

/**
 * Selected option ids by option group id.
 */
internal typealias SelectionMap = Map<Long, Set<Long>>

/**
 * Null modifiers or null selections give an empty list.
 */
internal fun ProductModifiers?.buildCartOptions(selections: SelectionMap?): List<Option> {
  this ?: return emptyList()
  selections ?: return emptyList()
  return when (this) {
    is ProductModifiers.Groups -> groups.buildCartOptions(selections)
    is ProductModifiers.Primary -> primary.buildCartOptions(selections)
  }
}

internal fun List<ModifierOptionGroup>.buildCartOptions(selections: SelectionMap): List<Option> {
  return flatMap { group -> group.buildCartOptions(selections) }
}

/**
 * An Option is emitted even when nothing in this group is selected, with an empty selectedOptions
 * list. A non-null requiredParentOption is placed before it.
 */
internal fun ModifierOptionGroup.buildCartOptions(selections: SelectionMap): List<Option> {
  val subOptionSelections = modifierOptions.filter { option -> selections[optionGroupId]?.contains(option.optionId) == true }
  val modifierOptionSelection = subOptionSelections.map { selectedOptionProduct ->
    SelectedOption(
      optionId = selectedOptionProduct.optionId,
      optionStoreId = selectedOptionProduct.optionStoreId,
      optionName = selectedOptionProduct.optionName,
      cost = selectedOptionProduct.price
    )
  }
  val option = Option(
    optionGroupId = optionGroupId,
    optionGroupStoreId = optionGroupStoreId,
    optionGroupName = itemDescription,
    selectedOptions = modifierOptionSelection
  )
  val nestedOptions = subOptionSelections.flatMap { productOption -> productOption.modifierOptionsGroup.buildCartOptions(selections) }
  return listOfNotNull(requiredParentOption, option) + nestedOptions
}
