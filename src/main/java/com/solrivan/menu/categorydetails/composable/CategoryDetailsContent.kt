/*
 * Renders the category detail screen from one UI state snapshot: a page of the selected category's
 * items fills the height, with a start-order button below it only while the order has no cart
 * summary. Events go back through dispatch and route strings through onNavigate, and the
 * composable keeps no state of its own.
 */
package com.solrivan.menu.categorydetails.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solrivan.menu.categorydetails.menuCategoryDetails
import com.solrivan.menu.categorydetails.state.CategoryDetailsEvent
import com.solrivan.menu.categorydetails.state.CategoryDetailsUiState
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.ui.composable.StartOrderButton

@Composable
fun CategoryDetailsContent(
    state: CategoryDetailsUiState,
    onNavigate: (String) -> Unit,
    dispatch: (CategoryDetailsEvent) -> Unit
) {

    Column(
        modifier = Modifier.background(MaterialTheme.colors.background).fillMaxHeight(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        CategoryPageContent(
            items = state.orderState.menuCategoryDetails[state.selectedCategory] ?: listOf(),
            favorites = state.orderState.favorites,
            dispatch = dispatch,
            navigate = onNavigate,
            primarySelections = state.orderState.primaryOptionSelections,
            modifier = Modifier.fillMaxHeight()
                .weight(1f),
            showSpecialTags = true,
            workingProducts = state.workingProducts,
            cartSummary = state.orderState.cartSummary,
            cartLocation = state.orderState.selectedStore,
            waitlistQuote = state.orderState.waitlistQuote,
        )
        // The button appears only without a cart summary, and its route carries the store location
        // and category display name, either of which may be null.
        if(state.orderState.cartSummary == null) {
            StartOrderButton(
                onStart = {
                    onNavigate(OrderStartDestination.orderStartRoute(store = state.orderState.selectedStore?.location, categoryName = state.selectedCategory?.displayName))
                },
                onResume = {},
                resumeOrdering = false,
            )
        }
    }
}
