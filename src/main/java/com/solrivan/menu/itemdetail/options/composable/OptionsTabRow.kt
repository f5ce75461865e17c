/*
 * Draws a horizontally scrollable tab row over a list of options pages and keeps it in step with a
 * shared PagerState. The selected tab is always pagerState.currentPage, and tapping a tab launches
 * an animated scroll of the pager to that tab's index. Each tab shows its page name, bold when
 * selected, and sets a semantic state description from its selection. A preview connects the row
 * to four sample modifier groups.
 */
package com.solrivan.menu.itemdetail.options.composable

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.color.Secondary
import com.solrivan.menu.itemdetail.common.state.ModifierGroupState
import com.solrivan.menu.itemdetail.options.state.OptionsPageState
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.rememberSelectedDescription

import kotlinx.coroutines.launch

@Composable
fun OptionsTabRow(
    modifiers: List<OptionsPageState>,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
) {
    // animateScrollToPage is a suspend function and onClick is not, so clicks launch into this
    // composition-bound scope.
    val coroutineScope = rememberCoroutineScope()

    // With the indicator replaced by an empty lambda, selection is shown only by the bold text and
    // the state description.
    ScrollableTabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = modifier,
        backgroundColor = Secondary.Linen,
        contentColor = MaterialTheme.colors.onPrimary,
        edgePadding = 0.dp,
        indicator = {},
        tabs = {
            modifiers.forEachIndexed { index, modifier ->
                val isSelected = pagerState.currentPage == index
                // This runs for every tab on each recomposition, so the description follows
                // isSelected as the current page changes.
                val selectedDescription = rememberSelectedDescription(isSelected)
                // The click lambda is remembered per scope, pagerState and index, so it is rebuilt
                // only when one of these changes; tapping index 2 scrolls the pager to page 2, and
                // currentPage then marks that tab selected.
                Tab(
                    selected = isSelected,
                    onClick = remember(coroutineScope, pagerState, index) {
                        { coroutineScope.launch { pagerState.animateScrollToPage(index) } }
                    },
                    selectedContentColor = MaterialTheme.colors.onPrimary,
                    unselectedContentColor = MaterialTheme.colors.onPrimary,
                    modifier = Modifier.semantics(mergeDescendants = false) {
                        stateDescription = selectedDescription
                    },
                    text = {
                        OptionsTab(
                            modifier,
                            isSelected,
                        )
                    },
                )
            }
        }
    )
}

@Composable
fun OptionsTab(state: OptionsPageState, isSelected: Boolean) {
    // Selected and unselected tabs share a color and differ only in font weight.
    Text(
        text = state.name,
        color = MaterialTheme.colors.onPrimary,
        style = MaterialTheme.typography.body2.copy(fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal),
    )
}

@Preview
@Composable
fun PreviewOptionsTabRow() {
    SolriVanTheme {
        // The page-count lambda returns options.size, 4 here, so the pager has one page for each
        // tab.
        val options = previewOptions()
        OptionsTabRow(
            modifiers = options.map { OptionsPageState.ModifierGroupPage(it) },
            pagerState = rememberPagerState { options.size },
        )
    }
}

/**
 * The ids are not unique: three of the groups use 1.
 */
fun previewOptions(): List<ModifierGroupState> = listOf(
    modifierState(1, "Meat Choice", true),
    modifierState(2, "Number of Eggs", false),
    modifierState(1, "Egg Choice", true),
    modifierState(1, "Side Choice", false),
)

/**
 * Every preview group is required, and isChecked mirrors isComplete.
 */
private fun modifierState(id: Long, description: String, isComplete: Boolean) =
    ModifierGroupState(
        name = description,
        optionGroupId = id,
        isRequired = true,
        isComplete = isComplete,
        isChecked = isComplete,
        options = emptyList()
    )
