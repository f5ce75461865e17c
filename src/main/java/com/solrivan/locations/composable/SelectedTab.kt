/*
 * Two location tabs, each holding an index: NEARBY 0, RECENT 1.
 */
package com.solrivan.locations.composable

enum class SelectedTab(val value: Int) {
    NEARBY(0),
    RECENT(1)
}
