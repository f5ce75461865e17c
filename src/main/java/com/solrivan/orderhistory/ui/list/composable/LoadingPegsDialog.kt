/*
 * Delegates entirely to LoadingPegsContent, adding no parameters or layout.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.runtime.Composable

@Composable
fun LoadingPegsDialog() {
    LoadingPegsContent()
}
