package com.solrivan.home.common.composable

import androidx.compose.material.BottomSheetScaffoldState

/**
 * ExpandBottomSheet
 * Function responsible for expanding the bottom sheet.
 */
internal suspend fun expandBottomSheet(scaffoldState: BottomSheetScaffoldState) {
    // Suspends until the expand animation finishes, so callers need a coroutine scope.
    scaffoldState.bottomSheetState.expand()
}
