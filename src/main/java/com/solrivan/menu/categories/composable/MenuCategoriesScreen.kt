/*
 * Renders the menu categories screen by collecting UI state from the screen state and building a
 * two-entry catalog list, eat menu first and cater menu second. One pager state is shared by the
 * top bar and the content, so both show the same catalog page. Store-locator effects trigger
 * navigation, and user actions go back through the screen state's navigate and dispatch.
 */
package com.solrivan.menu.categories.composable

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.FabPosition
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.menu.categories.state.MenuCategoriesScreenState
import com.solrivan.menu.categories.state.rememberMenuCategoriesScreenState
import com.solrivan.menu.order.common.Destinations
import com.solrivan.menu.order.common.state.MenuUiEffect
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.ui.composable.StartOrderFAB
import com.diamondedge.logging.logging

private val logger = logging()

@Composable
internal fun MenuCategoriesScreen(
  navController: NavController,
  backstackEntry: NavBackStackEntry,
  screenState: MenuCategoriesScreenState = rememberMenuCategoriesScreenState(
    navController, backstackEntry
  ),
) {
  val uiState = screenState.uiState.collectAsState()
  val eatMenu = uiState.value.eatMenu
  val caterMenu = uiState.value.caterMenu
  // Keyed on both menus, so the list is rebuilt only when either menu changes.
  val list = remember(eatMenu, caterMenu) {
    listOf(uiState.value.eatMenu, uiState.value.caterMenu)
  }

  // Redirects to store selection when the menu has no store location.
  val effects = screenState.effects
  // Keyed on the effects flow, so collection restarts only if the screen state hands out a
  // different flow. It runs while this composable stays in composition.
  LaunchedEffect(effects) {
    effects.collect { effect ->
      when (effect) {
        is MenuUiEffect.NavigateToStoreLocator -> {
          logger.debug { "No location, navigating to select store" }
          screenState.navigateWithOptions(Destinations.MenuSelectStore.route) {
            // With inclusive false, entries above the menu order destination are popped but that
            // destination stays on the back stack.
            popUpTo(MenuOrderDestination.route()) { inclusive = false }
          }
        }
        else -> {}
      }
    }
  }

  // The page count comes from the list size, which is always two here.
  val pagerState = rememberPagerState { list.size }

  Scaffold(modifier = Modifier.imePadding(), topBar = {
    MenuCategoriesTopBar(
      listOf(uiState.value.eatMenu, uiState.value.caterMenu),
      uiState.value.pegBalance,
      uiState.value.rewardsStatus,
      pagerState,
    )
  }, floatingActionButton = {
    StartOrderFAB(
      onClick = { screenState.navigate(OrderStartDestination.orderStartRoute()) },
      resumeOrdering = uiState.value.cartSummary != null,
    )
  }, floatingActionButtonPosition = FabPosition.End, content = { innerPadding ->
    Surface(modifier = Modifier.padding(innerPadding)) {
      // Gets the same list and pager state as the top bar, so its pages match the top bar's order.
      MenuCategoriesContent(
        state = uiState.value,
        menuCatalogs = list,
        catalogPagerState = pagerState,
        onNavigate = screenState.navigate,
        dispatch = screenState::dispatch,
      )
    }
  })
}
