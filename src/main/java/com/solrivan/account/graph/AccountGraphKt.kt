/*
 * Registers the account section as a nested navigation graph under AccountDestination's route,
 * with the delete screen as its only entry. Because that screen is the start destination,
 * navigating to the graph route opens it directly.
 */
@file:JvmName("AccountGraphKt")

package com.solrivan.account.graph

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.dialog
import androidx.navigation.compose.navigation
import com.solrivan.account.common.AccountDeleteDestination
import com.solrivan.account.deleteUi.composable.AccountDeleteScreen
import com.solrivan.account.destination.AccountDestination

fun NavGraphBuilder.accountGraph(
    navController: NavController
) {
    navigation(
        startDestination = AccountDeleteDestination.route(),
        route = AccountDestination.route()
    ) {
        // The delete screen is shown as a dialog using the destination's dialog properties, and it
        // receives the nav controller and this back-stack entry.
        this.dialog(
            route = AccountDeleteDestination.route(),
            dialogProperties = AccountDeleteDestination.dialogProperties
        ) { backStackEntry ->
            AccountDeleteScreen(navController, backStackEntry)
        }
    }
}
