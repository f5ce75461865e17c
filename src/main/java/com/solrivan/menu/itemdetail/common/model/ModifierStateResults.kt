package com.solrivan.menu.itemdetail.common.model

import com.solrivan.menu.itemdetail.common.state.AddOnsGroupState
import com.solrivan.menu.itemdetail.common.state.ModifierGroupState

/**
 * Equality and copy cover all six fields. A null addOns or primaryModifierOptionId means none is
 * set.
 */
data class ModifierStateResults(
  val primaryModifierOptionId: Long?,
  val modifiers: List<ModifierGroupState>,
  val addOns: AddOnsGroupState?,
  val price: Double,
  val isComplete: Boolean,
  val isModifierSides: Boolean
)
