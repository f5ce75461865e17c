package com.solrivan.menu.categories.composable.catalog

import androidx.compose.ui.tooling.preview.Preview

/**
 * One preview of a menu category component on its background.
 */
@Preview(showBackground = true)
annotation class CbMenuCategoryPreview
