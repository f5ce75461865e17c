/*
 * Renders the detail screen for one menu product: a scrolling list with the product header, the
 * option groups and add-ons when they apply, and a health section, with a bottom pane overlaid on
 * it. Header clicks and the health toggle become MenuItemDetailEvent values sent through dispatch.
 * Modifier clicks, cart actions and navigation go straight to the callbacks passed in. Whether a
 * cart summary exists decides both whether the option cards appear and which bottom pane is drawn.
 * The expanded state of the health section is owned by the caller and only read here.
 */
package com.solrivan.menu.itemdetail.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.solrivan.favorites.delegate.state.FavoritesUiEvent
import com.solrivan.favorites.delegate.state.FavoritesUiState
import com.solrivan.menu.itemdetail.common.state.MenuItemUiState
import com.solrivan.menu.itemdetail.ui.state.MenuItemDetailEvent
import com.solrivan.menu.order.common.composable.MenuProductItemContentFull
import com.solrivan.services.model.loyalty.LoyaltyProductRewards
import com.solrivan.services.model.menu.Product
import com.solrivan.ui.composable.StartOrderCanvasButton

@Composable
internal fun MenuItemDetailContent(
    product: Product,
    favorites: FavoritesUiState,
    isHealthSectionExpanded: Boolean,
    addToCart: () -> Unit,
    goToCart: () -> Unit,
    itemState: MenuItemUiState,
    dispatch: (MenuItemDetailEvent) -> Unit,
    navigate: (route: String) -> Unit,
    onModifierClicked: (Long) -> Unit,
    productRewards: LoyaltyProductRewards?,
    modifier: Modifier = Modifier,
) {
    // Inside this block, optionGroups, cartSummary and healthAndSafetyCollection are read from
    // itemState without qualification; the itemState.x forms refer to the same object.
    with(itemState) {
        Box(
            modifier = modifier.fillMaxSize()
        ) {
            // The 10.5dp bottom padding always applies, and a customizable product adds 105dp more
            // (115.5dp in total), so the last rows can scroll clear of the pane aligned at
            // BottomCenter.
            LazyColumn(
                modifier = Modifier.padding(bottom = 10.5.dp).fillMaxSize().padding(bottom = if (product.isCustomizable) 105.dp else 0.dp)
            ) {
                item {
                    Box(modifier = modifier.background(Color.White)) {
                        // Selecting a primary option sends the group and option ids as
                        // OnPrimaryModifierClicked, and the favorite toggle wraps the id in a
                        // FavoritesEvent. remember(dispatch) creates these lambdas again only when
                        // dispatch itself changes.
                        MenuProductItemContentFull(
                            product = product,
                            favoritesUiState = favorites,
                            selectedOptionId = itemState.primaryModifierOptionId,
                            onOptionClicked = remember(dispatch) {
                                { modifierGroupId, modifierOptionId ->
                                    dispatch(MenuItemDetailEvent.OnPrimaryModifierClicked(modifierGroupId, modifierOptionId))
                                }
                            },
                            toggleFavorite = remember(dispatch) { { id -> dispatch(MenuItemDetailEvent.FavoritesEvent(FavoritesUiEvent.ToggleFavorite(id))) } },
                            productRewards = productRewards,
                            isOptionSelectAllowed = itemState.isOptionSelectAllowed,
                            cartSummary = cartSummary,
                        )
                    }
                }

                // Modifiers are only shown when a cart summary is available
                if ((product.isCustomizable || itemState.addOns != null) && cartSummary != null) {
                    // Show "Change Options"
                    item {
                        ChangeOptionsLabel()
                    }

                    // Show all modifier groups
                    items(
                        optionGroups.size,
                        key = {
                            optionGroups[it].optionGroupId
                        },
                    ) {
                        val optionGroupState = optionGroups[it]
                        MenuItemModifierCard(
                            item = optionGroupState,
                            onModifierClicked = onModifierClicked,
                        )
                        // This spacer draws from the modifier parameter, so whatever the caller
                        // set on it also applies to each gap.
                        Spacer(modifier = modifier.height(10.dp))
                    }

                    // Copying addOns into a local value lets the null check smart-cast it for the
                    // card below.
                    val addOns = itemState.addOns
                    if (addOns != null) {
                        item {
                            // The add-ons card reports its clicks through the same
                            // onModifierClicked callback as the option groups.
                            MenuItemModifierCard(
                                item = addOns,
                                onModifierClicked = onModifierClicked,
                            )
                            Spacer(modifier = modifier.height(10.dp))
                        }
                    }
                }

                item {
                    // The Boolean handed to setIsCollapsed is ignored. Every call dispatches
                    // ToggleExpandHealthSection, and the new state returns through
                    // isHealthSectionExpanded.
                    CollapsableHealthSection(
                        healthAndSafetyText = healthAndSafetyCollection,
                        isExpanded = isHealthSectionExpanded,
                        navigate = navigate,
                        setIsCollapsed = remember(dispatch) { { _ -> dispatch(MenuItemDetailEvent.ToggleExpandHealthSection) } },
                    )
                }
            }

            // With a cart summary, the add-to-order pane is shown. Without one, only a start-order
            // button is shown.
            if (cartSummary != null) {
                AddToOrderPane(
                    addToCart = addToCart,
                    goToCart = goToCart,
                    itemState = itemState,
                    modifier = Modifier.align(Alignment.BottomCenter),
                )
            } else {
                // The outer right-to-left direction makes the Row place its content from the right
                // edge, and the inner provider restores left-to-right layout for the button
                // itself.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                    Row(modifier = Modifier.align(Alignment.BottomCenter)) {
                        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {

                            // The button receives a null cart summary, and only onStart dispatches
                            // an event, namely StartOrder.
                            StartOrderCanvasButton(
                                onStart = remember(dispatch) {
                                    {
                                        // Only the start action does anything; resume and open
                                        // cart are no-ops.
                                        dispatch(MenuItemDetailEvent.StartOrder)
                                    }
                                },
                                onResume = remember {
                                    { }
                                },
                                onOpenCart = remember {
                                    {}
                                },
                                cartSummary = null,
                            )
                        }
                    }
                }
            }
        }
    }
}
