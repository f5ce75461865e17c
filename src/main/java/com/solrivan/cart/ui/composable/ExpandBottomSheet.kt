/*
 * Suspends until the given bottom sheet's expand animation completes.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.material.BottomSheetState

internal suspend fun expandBottomSheet(bottomSheetState: BottomSheetState) =
    bottomSheetState.expand()
