package com.solrivan.checkout.ui.composable

import androidx.compose.ui.tooling.preview.Preview

/**
 * One preview of a pegs component on its background.
 */
@Preview(showBackground = true)
annotation class PreviewPegs
