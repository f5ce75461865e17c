package com.solrivan.menu.selectstore.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.menu.order.common.MenuOrderViewModel
import com.solrivan.menu.order.common.getOrderViewModel
import com.solrivan.menu.selectstore.MenuSelectStoreViewModel
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * A function to create and remember a [MenuSelectStoreScreenState].
 *
 * @param navController The [NavController] to use.
 * @param backstackEntry The [NavBackStackEntry] to use.
 * @param menuOrderViewModel The [MenuOrderViewModel] to use.
 * @param menuSelectViewModel The [MenuSelectStoreViewModel] to use.
 * @param scope The [CoroutineScope] to use.
 */
@Composable
fun rememberMenuSelectStoreScreenState(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    menuOrderViewModel: MenuOrderViewModel = navController.getOrderViewModel(backstackEntry),
    menuSelectViewModel: MenuSelectStoreViewModel = koinViewModel { parametersOf(menuOrderViewModel) },
    scope: CoroutineScope = rememberCoroutineScope(),
) = remember { MenuSelectStoreScreenState(menuSelectViewModel, scope) }
