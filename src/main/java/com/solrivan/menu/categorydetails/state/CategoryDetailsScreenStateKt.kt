/*
 * Creates and remembers the category details screen holder inside a composition. By default, the
 * order view model is looked up through the nav controller for the current back stack entry. It is
 * then packed with the initial category name into the parameters Koin uses to build the screen
 * view model.
 */
package com.solrivan.menu.categorydetails.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.menu.categorydetails.CategoryDetailsViewModel
import com.solrivan.menu.categorydetails.model.CategoryDetailsParams
import com.solrivan.menu.order.common.getOrderViewModel
import com.solrivan.menu.order.common.MenuOrderViewModel

import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * remember has no keys, so the holder keeps its first view model even if later calls pass
 * different arguments.
 */
@Composable
fun rememberCategoryDetailsScreenState(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    initialCategoryName: String?,
    orderViewModel: MenuOrderViewModel = navController.getOrderViewModel(
        currentEntry = backstackEntry
    ),
    viewModel: CategoryDetailsViewModel = koinViewModel {
        // Koin uses these parameters only when it creates a new view model, and an existing
        // instance keeps its original ones.
        parametersOf(CategoryDetailsParams(orderViewModel, initialCategoryName))
    },
): CategoryDetailsScreenState = remember { CategoryDetailsScreenState(viewModel = viewModel) }
