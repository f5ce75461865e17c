package com.solrivan.ui.composable.location

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * A single shared no-op item lambda. Every read of this val returns the same instance.
 */
object ComposableSingletonsStoreLocationCard {

    // Empty content slot for the card
    internal val storeLocationCardItem: @Composable ColumnScope.(StoreDisplayDetails) -> Unit = {}
}
