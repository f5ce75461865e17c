/*
 * Location search tabs, each paired with a title string resource.
 */
package com.solrivan.locations.composable

import com.solrivan.strings.R

enum class LocationSearchTab(
  val titleRes: Int,
) {
  RECENT(R.string.tab_recent),
  NEARBY(R.string.tab_nearby),
}
