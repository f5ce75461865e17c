/*
 * Immutable action pane display state; defaults give no text and a disabled action.
 */
package com.solrivan.menu.itemdetail.options.state

data class ActionPaneState(
    val isFinished: Boolean = false,
    val actionText: String? = null,
    val actionEnabled: Boolean = false,
)
