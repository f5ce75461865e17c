/*
 * Builds an AddCondimentsScreenState inside composition, by default from the cart view model found
 * through the NavController for the given back-stack entry.
 */
package com.solrivan.cart.addcondiments.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.cart.common.CartViewModel
import com.solrivan.cart.common.getCartViewModel

/**
 * remember has no keys, so a different model passed on a later recomposition is ignored.
 */
@Composable
fun rememberAddCondimentsScreenState(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    model: CartViewModel = navController.getCartViewModel(
        currentEntry = backstackEntry
    )
) = remember { AddCondimentsScreenState(model) }
