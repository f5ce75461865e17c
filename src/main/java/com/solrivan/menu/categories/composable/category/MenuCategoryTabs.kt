/*
 * Draws a horizontally scrolling row of category tabs whose selection follows a pager and whose
 * taps move that pager. The pager's currentPage is the single source of selection: the row's
 * selected index, the indicator position and each label's styling all read it, so swiping the
 * pager also restyles the tabs. A tap launches a coroutine in the given or remembered scope,
 * because animateScrollToPage suspends.
 */
package com.solrivan.menu.categories.composable.category

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.color.Secondary
import com.solrivan.menu.order.common.model.MenuCategoryTabItem
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.diamondedge.logging.logging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private val logger = logging()

/**
 * Scrollable row of menu category tabs kept in sync with the given pager.
 */
@Composable
fun MenuCategoryTabs(
  tabs: List<MenuCategoryTabItem>,
  pagerState: PagerState,
  modifier: Modifier = Modifier,
  coroutineScope: CoroutineScope = rememberCoroutineScope(),
) {
  // The indicator is transparent, so only the label styling marks the selected tab. The lookup
  // tabPositions[currentPage] requires the pager to have no more pages than there are tabs. With
  // zero edge padding, the first tab starts at the row's edge.
  ScrollableTabRow(
    selectedTabIndex = pagerState.currentPage,
    modifier = modifier.fillMaxWidth(),
    backgroundColor = Secondary.Linen,
    edgePadding = 0.dp,
    indicator = { tabPositions ->
      TabRowDefaults.Indicator(
        modifier = Modifier.tabIndicatorOffset(
          currentTabPosition = tabPositions[pagerState.currentPage],
        ),
        color = Color.Transparent,
      )
    },
    divider = {},
    tabs = {
      tabs.forEachIndexed { index, item ->
        val onPrimary = MaterialTheme.colors.onPrimary
        // The All item takes its text from a string resource, while a Category item shows its
        // category's displayName.
        val label = when (item) {
          is MenuCategoryTabItem.All -> stringResource(R.string.menu_category_all)
          is MenuCategoryTabItem.Category -> item.category.displayName
        }
        // A tab's list index is used directly as a pager page, so tab order must match page order.
        // For example, tapping the third tab (index 2) animates the pager to page 2.
        Box(
          modifier = Modifier
            .height(44.dp)
            .selectable(
              selected = (pagerState.currentPage == index),
              role = Role.Tab,
              onClick = {
                coroutineScope.launch {
                  // scroll to position of the menu item category
                  pagerState.animateScrollToPage(index)
                }
              },
            )
            .padding(horizontal = 12.dp, vertical = 12.dp),
          contentAlignment = Alignment.Center,
        ) {
          // The selected label keeps the body2 style but adds an underline and ExtraBold weight.
          // Other labels use Normal weight, and all labels share the onPrimary color.
          if (pagerState.currentPage == index) {
            val style = MaterialTheme.typography.body2
              .copy(textDecoration = TextDecoration.Underline)
            Text(
              text = label,
              color = onPrimary,
              fontWeight = FontWeight.ExtraBold,
              style = style,
            )
          } else {
            Text(
              text = label,
              color = onPrimary,
              fontWeight = FontWeight.Normal,
              style = MaterialTheme.typography.body2,
            )
          }
        }
      }
    },
  )
}

@Preview
@Composable
fun PreviewMenuCategoryTabs() {
  SolriVanTheme {
  }
}
