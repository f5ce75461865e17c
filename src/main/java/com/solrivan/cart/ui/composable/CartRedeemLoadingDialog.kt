/*
 * Shows the redeem loading state by delegating entirely to CartRedeemLoadingContent.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.runtime.Composable

@Composable
fun CartRedeemLoadingDialog() {
    CartRedeemLoadingContent()
}
