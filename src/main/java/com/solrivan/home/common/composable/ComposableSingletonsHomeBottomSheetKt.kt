package com.solrivan.home.common.composable

import androidx.compose.runtime.Composable

/**
 * <h3>Class: ComposableSingletonsHomeBottomSheetKt</h3>
 * This class is the [Composable] singleton for the Home Bottom Sheet.
 */
public object ComposableSingletonsHomeBottomSheetKt {

    /**
     * [Composable] lambda.
     * This lambda defines empty content for the Home Bottom Sheet.
     */
    public val lambda_256609113: @Composable () -> Unit = {}
}
