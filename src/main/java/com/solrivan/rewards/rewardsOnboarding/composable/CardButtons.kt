/*
 * Renders the navigation button row for a paged onboarding card, choosing Back, Next or Done from
 * the given page index and the pager's page count. Back and Next start animated scrolls to the
 * neighbouring page in a coroutine scope tied to this composable, while Done calls the caller's
 * dismiss callback. The previews show the row at each page of a three-page pager.
 */
package com.solrivan.rewards.rewardsOnboarding.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.composable.SecondaryButtonLarge

import kotlinx.coroutines.launch

@Composable
fun CardButtons(
  currentPage: Int,
  dismiss: () -> Unit,
  pagerState: PagerState,
) {
  val size = pagerState.pageCount
  val scope = rememberCoroutineScope()
  val pageLast = size - 1
  // The first page has no Back button, so its single button gets a 26 dp side inset; later pages
  // use none.
  val padding = if (currentPage == 0) 26 else 0

  Row(
    modifier = Modifier
      .fillMaxWidth()
      .padding(horizontal = padding.dp, vertical = 0.dp),
    horizontalArrangement = Arrangement.spacedBy(10.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    if (currentPage != 0) {
      SecondaryButtonLarge(
        text = stringResource(R.string.back),
        onClick = remember(scope, pagerState, currentPage) {
          {
            // The scroll suspends, so it runs in the coroutine scope; the lambda is remembered
            // with currentPage as a key, so a page change rebuilds it rather than reusing an old
            // index.
            scope.launch {
              pagerState.animateScrollToPage(currentPage - 1)
            }
          }
        },
        modifier = Modifier.weight(1f),
      )
    }
    if (currentPage < pageLast) {
      PrimaryButtonLarge(
        text = stringResource(R.string.next),
        onClick = remember(scope, pagerState, currentPage) {
          {
            scope.launch {
              pagerState.animateScrollToPage(currentPage + 1)
            }
          }
        },
        contentDescription = stringResource(R.string.next),
        modifier = Modifier.weight(1f),
      )
    }
    // With 3 pages, pageLast is 2: page 0 shows only Next, page 1 shows Back and Next, and page 2
    // shows Back and Done. With a single page, only Done appears.
    if (currentPage == pageLast) {
      PrimaryButtonLarge(
        text = stringResource(R.string.done),
        onClick = dismiss,
        modifier = Modifier.weight(1f),
      )
    }
  }
}

@Composable
@PreviewLightDark
fun PreviewCardButtons(currentPage: Int = 0,) {
  SolriVanTheme {
    Box(
      modifier = Modifier
        .background(MaterialTheme.colors.surface)
        .padding(10.dp)
    ) {
      CardButtons(
        currentPage = currentPage,
        dismiss = remember { {} },
        pagerState = rememberPagerState { 3 }
      )
    }
  }
}

@Composable
@PreviewLightDark
fun PreviewCardButtonsMiddle() {
  PreviewCardButtons(currentPage = 1)
}

@Composable
@PreviewLightDark
fun PreviewCardButtonsLast() {
  PreviewCardButtons(currentPage = 2)
}
