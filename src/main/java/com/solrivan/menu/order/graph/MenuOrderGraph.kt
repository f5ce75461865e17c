package com.solrivan.menu.order.graph

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.solrivan.menu.categories.composable.MenuCategoriesScreen
import com.solrivan.menu.order.common.Destinations
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.menu.selectstore.composable.MenuSelectStoreScreen

fun NavGraphBuilder.menuOrderGraph(navController: NavController) {
    navigation(
        startDestination = Destinations.MenuCategories.route(),
        route = MenuOrderDestination.route(),
    ) {
        composable(
            route = Destinations.MenuCategories.route(),
            deepLinks = MenuOrderDestination.deepLinks,
        ) {
            // it is the NavBackStackEntry, passed on so the screen can read the route arguments.
            MenuCategoriesScreen(navController, it)
        }
        composable(
            route = Destinations.MenuSelectStore.route,
        ) {
            MenuSelectStoreScreen(navController, it)
        }
    }
}
