/*
 * Shows a modifier group's options as a scrolling list with one card per option. Under each
 * selected option that has modifiers, and whose ID is not in the hidden set, it animates in a card
 * of secondary choices. All user actions leave through the dispatch callback. The only state kept
 * here is the list scroll position, which is moved to bring a newly expanded option into view.
 */
package com.solrivan.menu.itemdetail.options.composable

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.menu.itemdetail.common.state.ModifierGroupState
import com.solrivan.menu.itemdetail.options.state.MenuItemOptionsEvent
import com.solrivan.ui.style.Padding
import kotlinx.coroutines.delay

/**
 * Option IDs in hiddenSecondaryOptions keep their secondary card collapsed even while selected;
 * the default empty set hides none.
 */
@Composable
fun ModifierGroupPage(
    modifierGroupState: ModifierGroupState,
    hiddenSecondaryOptions: Set<Long> = emptySet(),
    dispatch: (MenuItemOptionsEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    val listState = rememberLazyListState()
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(Padding.margin),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Items are keyed by optionId, so each item's animation and effect stay with its option if
        // the list reorders; duplicate IDs within a group make LazyColumn throw.
        items(
            count = modifierGroupState.options.size,
            key = { modifierGroupState.options[it].optionId }
        ) { index ->
            val option = modifierGroupState.options[index]

            ItemOptionCard(dispatch, option)

            // For example, a selected option with two modifiers and an ID not in the hidden set
            // gives true; deselecting it or hiding its ID gives false and collapses the card.
            val showModifiers = option.isSelected && option.modifiers.isNotEmpty() &&
                    !hiddenSecondaryOptions.contains(option.optionId)

            AnimatedContent(
                targetState = showModifiers,
                transitionSpec = {
                    (
                            slideInVertically(
                                initialOffsetY = { fullHeight -> -fullHeight }
                            ) + fadeIn()
                            ) togetherWith (
                            slideOutVertically(
                                targetOffsetY = { fullHeight -> fullHeight }
                            ) + fadeOut()
                            )
                },
                label = "SecondaryOptionsCart"
            ) { show ->
                if (show) {
                    SecondaryOptionsCard(
                        dispatch,
                        option,
                        modifier = Modifier.padding(top = 10.dp)
                    )
                }
            }

            // Scroll to visible when expanded
            LaunchedEffect(showModifiers) {
                if (showModifiers) {
                    // The effect restarts whenever showModifiers changes, so collapsing within
                    // these 220 ms cancels the pending scroll.
                    delay(220)
                    // Brings this option's card to the top of the list, leaving room for its
                    // secondary card below.
                    listState.animateScrollToItem(index)
                }
            }
        }
    }
}
