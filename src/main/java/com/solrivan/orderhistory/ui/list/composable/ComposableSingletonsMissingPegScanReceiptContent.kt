package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.solrivan.orderhistory.common.scan.ReceiptScannerComponents

/** Sample content for [MissingPegScanReceiptContent] with no-op callbacks. */
object ComposableSingletonsMissingPegScanReceiptContent {
    /** Scan receipt content with default components. */
    val scanReceiptContent: @Composable () -> Unit = {
        MissingPegScanReceiptContent(
            scannerComponents = ReceiptScannerComponents(),
            navigate = {},
            dispatch = {},
            dismissBottomSheet = {},
        )
    }

    /** Surface in the theme's background colour around [scanReceiptContent]. */
    val scanReceiptSurface: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colors.background,
            content = scanReceiptContent,
        )
    }
}
