/*
 * Per-group scope for building modifier state. It reuses the product scope's resources and
 * selections and counts complete selected options.
 */
package com.solrivan.menu.itemdetail.common.model

import android.content.res.Resources
import com.solrivan.services.model.menu.ModifierOptionGroup

internal class ModifierGroupScope(
  val totalScope: ModifierTotalScope,
  val group: ModifierOptionGroup,
  var numComplete: Int = 0
) {
  val resources: Resources = totalScope.resources
  val selections = totalScope.selections
}
