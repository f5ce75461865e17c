/*
 * Stores the flattened group map, which is empty without modifiers, and then seeds the selections
 * from it.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.services.model.menu.Product

internal suspend fun MenuItemViewModel.processProductModifiers(product: Product) {
  groupFlatMap.value = product.modifiers?.deepFlatMap()?.associateBy {
    it.optionGroupId
  }.orEmpty().also {
    initializeSelectedOptions(it)
  }
}
