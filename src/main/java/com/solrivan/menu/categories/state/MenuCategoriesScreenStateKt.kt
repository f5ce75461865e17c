/*
 * Builds MenuCategoriesScreenState once per composition with a keyless remember, so a different
 * model passed on later recompositions is ignored; by default the model comes from navController
 * for backstackEntry.
 */
@file:JvmName("MenuCategoriesScreenStateKt")

package com.solrivan.menu.categories.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.menu.order.common.MenuOrderViewModel
import com.solrivan.menu.order.common.getOrderViewModel

@Composable
internal fun rememberMenuCategoriesScreenState(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    model: MenuOrderViewModel = navController.getOrderViewModel(
        currentEntry = backstackEntry
    )
): MenuCategoriesScreenState = remember { MenuCategoriesScreenState(model) }
