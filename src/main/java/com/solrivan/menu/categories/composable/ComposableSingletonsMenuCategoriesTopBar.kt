package com.solrivan.menu.categories.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

// Empty padding-aware content slot; renders nothing.
internal val menuCategoriesTopBarLambda: @Composable (PaddingValues) -> Unit = {
}
